/*
 * Holds a required login and password pair read from JSON.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SipCredentials(
    val login: String,
    val password: String
)
