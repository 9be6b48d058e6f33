/*
 * Declares settings operations: settings streams AppSettings and profile returns a Result, while
 * the two setters return Unit with no Result to report failure.
 */
package com.norlevo.app.domain.repository

import com.norlevo.app.domain.model.AppSettings
import com.norlevo.app.domain.model.UserProfile
import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    val settings: Flow<AppSettings>
    suspend fun profile(): Result<UserProfile>
    suspend fun setBiometricEnabled(enabled: Boolean)
    suspend fun setNotificationPrefs(
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        taskReminders: Boolean,
    )
}
