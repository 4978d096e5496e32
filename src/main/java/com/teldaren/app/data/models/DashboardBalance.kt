/*
 * Integer cents with optional formatted text, decoded by a generated Moshi adapter.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardBalance(
    val cents: Int,
    val formatted: String?
)
