/*
 * This response model has three fields that all default to null. Any key missing from the decoded
 * JSON stays null rather than failing.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IAPVerifyResponse(
    @Json(name = "credited") val credited: Int? = null,
    @Json(name = "balanceCents") val balanceCents: Int? = null,
    @Json(name = "balanceFormatted") val balanceFormatted: String? = null,
)
