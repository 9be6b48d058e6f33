/*
 * Holds a user's id, email and names; the firm name may be null.
 */
package com.norlevo.app.domain.model

data class UserProfile(
    val id: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val firmName: String?
)
