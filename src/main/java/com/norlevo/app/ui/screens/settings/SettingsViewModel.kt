/*
 * Backs the settings screen with two flows: settings mirrors the repository's stored settings, and
 * ui carries the profile, which is loaded once when the view model is created. The switch setters
 * only write through the repository and never touch ui.
 */
package com.norlevo.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlevo.app.domain.model.AppSettings
import com.norlevo.app.domain.repository.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
) : ViewModel() {

    /**
     * Null until the stored settings have been read.
     */
    val settings: StateFlow<AppSettings?> =
        settingsRepository.settings.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Starts with loading true; init sets it to false on either outcome of profile().
     */
    private val _ui = MutableStateFlow(SettingsUiState())
    val ui: StateFlow<SettingsUiState> = _ui.asStateFlow()

    init {
        viewModelScope.launch {
            // A failure stores e.message, so an exception without a message leaves both error and
            // profile null once loading is false.
            settingsRepository.profile()
                .onSuccess { p ->
                    _ui.update { it.copy(loading = false, profile = p) }
                }
                .onFailure { e ->
                    _ui.update { it.copy(loading = false, error = e.message) }
                }
        }
    }

    /**
     * Fire-and-forget: nothing reports success or failure back into ui.
     */
    fun setBiometricEnabled(enabled: Boolean) {
        viewModelScope.launch { settingsRepository.setBiometricEnabled(enabled) }
    }

    fun setNotificationPrefs(emailEnabled: Boolean, pushEnabled: Boolean, taskReminders: Boolean) {
        viewModelScope.launch {
            settingsRepository.setNotificationPrefs(emailEnabled, pushEnabled, taskReminders)
        }
    }
}
