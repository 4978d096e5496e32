/*
 * Holds a credit amount in cents and a payment method id, which is "direct" unless one is given.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddCreditRequest(
    @Json(name = "amountCents") val amountCents: Int,
    @Json(name = "paymentMethodId") val paymentMethodId: String = "direct"
)
