/*
 * IVR settings whose enabled and greeting fall back to false and a fixed prompt when absent from
 * JSON.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IVRConfig(
    val id: String? = null,
    val enabled: Boolean = false,
    val greeting: String = "Welcome. Press 1 for sales, press 2 for support."
)
