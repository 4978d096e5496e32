/*
 * Holds an account balance in cents, with an optional formatted text defaulting to null.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BalanceResponse(
    @Json(name = "balanceCents") val balanceCents: Int,
    @Json(name = "balanceFormatted") val balanceFormatted: String? = null
)
