/*
 * Holds a user's id, email and names as four required strings.
 */
package com.norlevo.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDto(
    val id: String,
    val email: String,
    val firstName: String,
    val lastName: String,
)
