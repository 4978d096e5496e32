/*
 * Toggles SMS forwarding to a mobile number that is optional, null by default.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmsMobileForwardingRequest(
    @Json(name = "mobileNumber") val mobileNumber: String? = null,
    val enabled: Boolean
)
