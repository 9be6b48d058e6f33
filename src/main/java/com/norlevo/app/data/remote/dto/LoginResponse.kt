/*
 * Login reply: a required access token plus optional firm and user.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
    val accessToken: String,
    val firm: FirmDto?,
    val user: UserDto?
)
