/*
 * Moshi request body for a profile update. Every field defaults to null, so a caller can set only
 * the fields it wants to change.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateProfileRequest(
    @Json(name = "displayName") val displayName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    @Json(name = "avatarUrl") val avatarUrl: String? = null,
    @Json(name = "autoRenewNumbers") val autoRenewNumbers: Boolean? = null
)
