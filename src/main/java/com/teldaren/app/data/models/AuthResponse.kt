/*
 * Token and user returned together by a successful sign-in.
 */
package com.teldaren.app.data.models

data class AuthResponse(
    val token: String,
    val user: User
)
