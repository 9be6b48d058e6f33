/*
 * Supplies the app settings stream and the signed-in user's profile, and passes settings changes
 * through to the local settings store. The settings flow comes directly from the store. profile()
 * tries the remote API first, and if that call throws, it decodes the session JSON held in the
 * token store. Both paths build the same UserProfile shape, and any failure in the whole call,
 * including having no stored session, comes back as a failed Result.
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.local.SettingsStore
import com.norlevo.app.data.local.TokenStore
import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.domain.model.AppSettings
import com.norlevo.app.domain.model.UserProfile
import com.norlevo.app.domain.model.UserSession
import com.norlevo.app.domain.repository.SettingsRepository
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

@Singleton
class SettingsRepositoryImpl @Inject constructor(
    private val api: NorleVoApi,
    private val settingsStore: SettingsStore,
    private val tokenStore: TokenStore,
    moshi: Moshi,
) : SettingsRepository {

    /**
     * The adapter is built once per repository instance and reused on every fallback decode.
     */
    private val sessionAdapter: JsonAdapter<UserSession> = moshi.adapter(UserSession::class.java)

    override val settings: Flow<AppSettings> = settingsStore.settings

    override suspend fun profile(): Result<UserProfile> = runCatching {
        // A failed profile request falls back to the locally stored session.
        val me = runCatching { api.me() }.getOrNull()
        if (me != null) {
            UserProfile(
                id = me.id,
                email = me.email,
                firstName = me.firstName,
                lastName = me.lastName,
                firmName = me.firm?.name,
            )
        } else {
            // first() takes the current stored value without waiting for later ones. A missing
            // JSON string and JSON that decodes to null both reach error(), and the outer
            // runCatching turns that error into a failed Result.
            val session = tokenStore.sessionJsonFlow.first()
                ?.let { sessionAdapter.fromJson(it) }
                ?: error("Not signed in")
            UserProfile(
                id = session.userId,
                email = session.email,
                firstName = session.firstName,
                lastName = session.lastName,
                firmName = session.firmName,
            )
        }
    }

    override suspend fun setBiometricEnabled(enabled: Boolean) {
        settingsStore.setBiometricEnabled(enabled)
    }

    override suspend fun setNotificationPrefs(emailEnabled: Boolean, pushEnabled: Boolean, taskReminders: Boolean) {
        settingsStore.setNotificationPrefs(emailEnabled, pushEnabled, taskReminders)
    }
}
