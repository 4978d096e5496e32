/*
 * One text or media message as exchanged in JSON, where every field is required and non-null and
 * the timestamp and direction stay raw strings.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Message(
    val id: String,
    @Json(name = "phoneNumberId") val phoneNumberId: String,
    val direction: String,
    @Json(name = "fromNumber") val fromNumber: String,
    @Json(name = "toNumber") val toNumber: String,
    val body: String,
    @Json(name = "mediaUrls") val mediaUrls: List<String>,
    val status: String,
    @Json(name = "createdAt") val createdAt: String
)
