/*
 * Declares sign-in operations: login returns a Result of UserSession, while session streams the
 * current UserSession or null.
 */
package com.norlevo.app.domain.repository

import com.norlevo.app.domain.model.UserSession
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    val session: Flow<UserSession?>
    suspend fun login(email: String, password: String): Result<UserSession>
    suspend fun logout()
    suspend fun currentSession(): UserSession?
}
