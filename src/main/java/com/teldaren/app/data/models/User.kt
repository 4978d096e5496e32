/*
 * Holds user account data for Moshi; only id and email must be present and non-null, and absent
 * optional keys become null.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    val id: String,
    val email: String,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "avatarUrl") val avatarUrl: String? = null,
    @Json(name = "autoRenewNumbers") val autoRenewNumbers: Boolean? = null
)
