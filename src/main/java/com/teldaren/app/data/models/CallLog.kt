/*
 * Holds one call record. The id, direction, both numbers, status and start time are required
 * strings. The duration is nullable with no default, while the end time, phone number id and
 * nested phone number default to null.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallLog(
    val id: String,
    val direction: String,
    @Json(name = "fromNumber") val fromNumber: String,
    @Json(name = "toNumber") val toNumber: String,
    val status: String,
    @Json(name = "durationSeconds") val durationSeconds: Int?,
    @Json(name = "startedAt") val startedAt: String,
    @Json(name = "endedAt") val endedAt: String? = null,
    @Json(name = "phoneNumberId") val phoneNumberId: String? = null,
    @Json(name = "phoneNumber") val phoneNumber: NestedPhoneNumber? = null
)
