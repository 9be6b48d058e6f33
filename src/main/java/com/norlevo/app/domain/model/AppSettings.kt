package com.norlevo.app.domain.model

/**
 * Local preferences; the defaults match what SettingsStore reports for missing keys.
 */
data class AppSettings(
    val biometricEnabled: Boolean = false,
    val notifications: NotificationPrefs = NotificationPrefs(),
)
