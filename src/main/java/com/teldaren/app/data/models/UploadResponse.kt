/*
 * Moshi-decoded reply to an upload. The generated adapter fails without url, but filename may be
 * missing.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadResponse(
    val url: String,
    val filename: String? = null
)
