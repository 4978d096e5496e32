/*
 * Three dashboard counters, each defaulting to zero when absent from JSON.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DashboardStats(
    val callsToday: Int = 0,
    val unreadMessages: Int = 0,
    val unreadVoicemails: Int = 0
)
