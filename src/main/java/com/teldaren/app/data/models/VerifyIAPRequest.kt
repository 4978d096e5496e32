/*
 * Carries a purchase receipt and product id for verification, with platform defaulting to
 * "android" when not given.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyIAPRequest(
    @Json(name = "platform") val platform: String = "android",
    @Json(name = "receipt") val receipt: String,
    @Json(name = "productId") val productId: String
)
