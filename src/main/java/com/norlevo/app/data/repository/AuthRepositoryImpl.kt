/*
 * Keeps the signed-in user's session as JSON in TokenStore. Login calls the API, builds a
 * UserSession, then saves the token and the serialized session. The session flow and
 * currentSession both read that JSON back through one Moshi adapter. Logout clears the store.
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.local.TokenStore
import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.data.remote.dto.LoginRequest
import com.norlevo.app.domain.model.UserSession
import com.norlevo.app.domain.repository.AuthRepository
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val api: NorleVoApi,
    private val tokenStore: TokenStore,
    moshi: Moshi,
) : AuthRepository {

    private val adapter: JsonAdapter<UserSession> = moshi.adapter(UserSession::class.java)

    // Stored JSON that fails to parse is treated as no session.
    override val session: Flow<UserSession?> = tokenStore.sessionJsonFlow.map { json ->
        json?.let { runCatching { adapter.fromJson(it) }.getOrNull() }
    }

    /**
     * Errors from the API call or the missing-user check come back as a failed Result instead of
     * being thrown.
     */
    override suspend fun login(email: String, password: String): Result<UserSession> = runCatching {
        val res = api.login(LoginRequest(email.trim(), password))
        val user = res.user ?: error("Missing user in login response")
        val firm = res.firm
        val session = UserSession(
            accessToken = res.accessToken,
            userId = user.id,
            email = user.email,
            firstName = user.firstName,
            lastName = user.lastName,
            firmId = firm?.id ?: "",
            firmName = firm?.name ?: "",
        )
        // Saving runs only after the session is fully built, so a failed response never reaches
        // the store.
        tokenStore.saveSession(session.accessToken, adapter.toJson(session))
        session
    }

    override suspend fun logout() {
        tokenStore.clear()
    }

    override suspend fun currentSession(): UserSession? {
        // Takes only the first emitted value, a one-shot snapshot; unparseable JSON gives null, as
        // in the session flow.
        val json = tokenStore.sessionJsonFlow.first()
        return json?.let { runCatching { adapter.fromJson(it) }.getOrNull() }
    }
}
