/*
 * Request body for sending a text message; mediaUrls is optional and defaults to null when
 * omitted.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendMessageRequest(
    @Json(name = "phoneNumberId") val phoneNumberId: String,
    val to: String,
    val text: String,
    @Json(name = "mediaUrls") val mediaUrls: List<String>? = null
)
