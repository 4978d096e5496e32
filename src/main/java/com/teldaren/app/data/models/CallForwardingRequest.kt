/*
 * Holds an optional forwarding number, defaulting to null, and a required enabled flag, mapped to
 * JSON by Moshi.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallForwardingRequest(
    @Json(name = "forwardingNumber") val forwardingNumber: String? = null,
    val enabled: Boolean
)
