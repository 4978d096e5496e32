/*
 * Models one conversation as Moshi decodes it: three required number strings, optional
 * last-message details, and archive and unread fields that take defaults when their keys are
 * absent.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Conversation(
    @Json(name = "remoteNumber") val remoteNumber: String,
    @Json(name = "phoneNumberId") val phoneNumberId: String,
    @Json(name = "localNumber") val localNumber: String,
    @Json(name = "lastMessage") val lastMessage: String?,
    @Json(name = "lastDirection") val lastDirection: String?,
    @Json(name = "lastMessageAt") val lastMessageAt: String?,
    val archived: Boolean? = null,
    val unreadCount: Int? = 0
)
