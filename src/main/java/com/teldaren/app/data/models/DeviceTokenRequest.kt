/*
 * This request body holds an optional token under the JSON key fcmToken, and null is allowed.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceTokenRequest(
    @Json(name = "fcmToken") val fcmToken: String?,
)
