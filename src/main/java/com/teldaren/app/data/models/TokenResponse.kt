/*
 * Reply carrying only a token string, with a generated Moshi adapter.
 */
package com.teldaren.app.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenResponse(
    val token: String
)
