/*
 * One usage-log entry decoded from JSON: an amount in cents, with optional balances before and
 * after it.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Cent amounts are Ints, so they must fit in 32 bits, and createdAt is kept as an unparsed string.
 */
@JsonClass(generateAdapter = true)
data class UsageLogItem(
    val id: String,
    val type: String,
    val description: String?,
    @Json(name = "totalCents") val totalCents: Int,
    @Json(name = "balanceBefore") val balanceBefore: Int? = null,
    @Json(name = "balanceAfter") val balanceAfter: Int? = null,
    @Json(name = "createdAt") val createdAt: String
)
