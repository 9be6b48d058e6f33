package com.norlevo.app.ui.screens.settings

import com.norlevo.app.domain.model.UserProfile

/**
 * Profile part of the settings screen; the switches read SettingsViewModel.settings.
 */
data class SettingsUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val profile: UserProfile? = null,
)
