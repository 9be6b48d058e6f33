/*
 * Reads and writes user settings in the shared preferences DataStore. The settings flow maps each
 * stored snapshot to an AppSettings and emits again after every edit, so each setter's write
 * reaches all collectors.
 */
package com.norlevo.app.data.local

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.norlevo.app.domain.model.AppSettings
import com.norlevo.app.domain.model.NotificationPrefs
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class SettingsStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * These key names are what is stored on disk, so renaming one resets its saved value to the
     * default.
     */
    private val biometric = booleanPreferencesKey("biometric_unlock")
    private val emailNotif = booleanPreferencesKey("notif_email")
    private val pushNotif = booleanPreferencesKey("notif_push")
    private val taskReminders = booleanPreferencesKey("notif_tasks")

    /**
     * Absent keys fall back to defaults: biometric unlock is off, and all three notification flags
     * are on, as on a fresh install.
     */
    val settings: Flow<AppSettings> = context.settingsDataStore.data.map { prefs ->
        AppSettings(
            biometricEnabled = prefs[biometric] ?: false,
            notifications = NotificationPrefs(
                emailEnabled = prefs[emailNotif] ?: true,
                pushEnabled = prefs[pushNotif] ?: true,
                taskReminders = prefs[taskReminders] ?: true,
            ),
        )
    }

    suspend fun setBiometricEnabled(enabled: Boolean) {
        context.settingsDataStore.edit { it[biometric] = enabled }
    }

    /**
     * All three flags are written in one edit, so collectors never see a partly updated set.
     */
    suspend fun setNotificationPrefs(emailEnabled: Boolean, pushEnabled: Boolean, taskRemindersEnabled: Boolean) {
        context.settingsDataStore.edit {
            it[emailNotif] = emailEnabled
            it[pushNotif] = pushEnabled
            it[taskReminders] = taskRemindersEnabled
        }
    }
}
