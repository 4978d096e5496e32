/*
 * Toggles SMS forwarding; the forwarding email is optional and defaults to null.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmsForwardingRequest(
    @Json(name = "forwardingEmail") val forwardingEmail: String? = null,
    val enabled: Boolean
)
