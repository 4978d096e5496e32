/*
 * Pairs a renewed phone number with the amount charged in cents and months.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NumberRenewResult(
    val number: PhoneNumber,
    @Json(name = "chargedCents") val chargedCents: Int,
    val months: Int
)
