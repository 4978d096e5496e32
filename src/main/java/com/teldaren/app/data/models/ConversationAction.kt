/*
 * Identifies a conversation by its remote number and phone number id, both required strings.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConversationAction(
    @Json(name = "remoteNumber") val remoteNumber: String,
    @Json(name = "phoneNumberId") val phoneNumberId: String
)
