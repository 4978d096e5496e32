package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

/**
 * A phone number with an optional friendly name; `friendlyName` defaults to
 * null when it is absent.
 */
@JsonClass(generateAdapter = true)
data class NestedPhoneNumber(
    val phoneNumber: String,
    val friendlyName: String? = null
)
