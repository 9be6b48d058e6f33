/*
 * Pairs an access token with the user's id, email, names and firm, none of them nullable.
 */
package com.norlevo.app.domain.model

data class UserSession(
    val accessToken: String,
    val userId: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val firmId: String,
    val firmName: String
)
