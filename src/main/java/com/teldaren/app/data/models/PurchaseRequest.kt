/*
 * Request body naming the phone number to buy and the payment method to charge, written to JSON by
 * a Moshi-generated adapter.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both forwarding targets default to null, so a purchase can set neither, one or both.
 */
@JsonClass(generateAdapter = true)
data class PurchaseRequest(
    @Json(name = "phoneNumber") val phoneNumber: String,
    @Json(name = "paymentMethodId") val paymentMethodId: String,
    @Json(name = "forwardingNumber") val forwardingNumber: String? = null,
    @Json(name = "forwardingEmail") val forwardingEmail: String? = null
)
