/*
 * Holds the dashboard content. Every property has a default, so decoded JSON may omit any key.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardData(
    val numbers: List<PhoneNumber> = emptyList(),
    val recentActivity: List<ActivityItem> = emptyList(),
    val stats: DashboardStats = DashboardStats(),
    val balance: DashboardBalance? = null
)
