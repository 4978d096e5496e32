/*
 * A blocked phone number and an optional reason, readable from JSON.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockedNumber(
    @Json(name = "phoneNumber") val phoneNumber: String,
    val reason: String? = null
)
