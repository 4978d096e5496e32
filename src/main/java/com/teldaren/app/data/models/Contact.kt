/*
 * Contact entry in which only name and phoneNumber are required, while id, email and notes default
 * to null.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Contact(
    val id: String? = null,
    val name: String,
    @Json(name = "phoneNumber") val phoneNumber: String,
    val email: String? = null,
    val notes: String? = null
)
