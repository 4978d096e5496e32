/*
 * One login session as exchanged in JSON, where only id is required and every other field defaults
 * to null.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginSession(
    val id: String,
    val device: String? = null,
    @Json(name = "ipAddress") val ipAddress: String? = null,
    val current: Boolean? = null,
    @Json(name = "lastActive") val lastActive: String? = null
)
