/*
 * Outbound call and SMS rates for one country, parsed by a Moshi-generated adapter.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

/**
 * No field has a default or is nullable, so a missing or null key makes parsing throw.
 */
@JsonClass(generateAdapter = true)
data class RateForNumber(
    val country: String,
    val callOutboundCents: Double,
    val smsOutboundCents: Double
)
