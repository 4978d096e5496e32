/*
 * One number offered for purchase; its region and costs may be missing from the reply.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailableNumber(
    val phoneNumber: String,
    val region: String?,
    val state: String? = null,
    val type: String? = null,
    val monthlyCost: String?,
    val upfrontCost: String?
)
