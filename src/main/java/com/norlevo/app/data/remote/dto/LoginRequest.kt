/*
 * Body of the login POST, serialized by a generated Moshi adapter.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
    val email: String,
    val password: String,
)
