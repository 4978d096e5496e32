/*
 * Holds one activity entry read from JSON: id and type are required, and every other property may
 * be null.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityItem(
    val id: String,
    val type: String,
    val direction: String?,
    val remoteNumber: String?,
    val localNumber: String?,
    val preview: String?,
    val timestamp: String?,
    val status: String?
)
