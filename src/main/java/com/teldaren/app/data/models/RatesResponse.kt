/*
 * Holds the list of per-country rates returned as the countries field.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RatesResponse(
    val countries: List<RateCountry>,
)
