/*
 * Request body giving how many months to renew for.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RenewRequest(
    val months: Int,
)
