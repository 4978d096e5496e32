/*
 * Per-country price entry read from JSON by a Moshi-generated adapter, where each price is
 * optional and becomes null when its key is absent.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * monthlyRental is read as Int, so its JSON value must be a whole number.
 */
@JsonClass(generateAdapter = true)
data class RateCountry(
    val country: String,
    val flag: String?,
    val name: String,
    @Json(name = "callPerMinute") val callPerMinute: Double? = null,
    @Json(name = "smsPerMessage") val smsPerMessage: Double? = null,
    @Json(name = "monthlyRental") val monthlyRental: Int? = null
)
