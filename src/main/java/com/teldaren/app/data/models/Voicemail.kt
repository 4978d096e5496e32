/*
 * Holds one voicemail entry. id, fromNumber, isRead and createdAt are required, while duration,
 * recording link and transcription may be null.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Voicemail(
    val id: String,
    @Json(name = "fromNumber") val fromNumber: String,
    @Json(name = "durationSeconds") val durationSeconds: Int?,
    @Json(name = "recordingUrl") val recordingUrl: String?,
    val transcription: String?,
    @Json(name = "isRead") val isRead: Boolean,
    @Json(name = "createdAt") val createdAt: String,
)
