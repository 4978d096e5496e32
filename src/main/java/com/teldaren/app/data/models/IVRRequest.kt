/*
 * Request body with required enabled and greeting; neither has a default.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IVRRequest(
    val enabled: Boolean,
    val greeting: String
)
