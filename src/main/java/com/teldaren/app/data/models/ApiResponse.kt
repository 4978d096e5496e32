package com.teldaren.app.data.models

/**
 * The envelope of every reply: success tells whether the server did the work, data carries the
 * result and error the server's text when it refused.
 */
data class ApiResponse<T>(
    val success: Boolean,
    val data: T? = null,
    val error: String? = null
)
