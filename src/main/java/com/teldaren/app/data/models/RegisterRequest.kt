/*
 * Carries the sign-up payload: a required email and password plus an optional displayName.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterRequest(
    val email: String,
    val password: String,
    @Json(name = "displayName") val displayName: String?,
)
