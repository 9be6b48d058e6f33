/*
 * Drives sign-in and sign-out against AuthRepository and exposes two flows: session, mirrored
 * eagerly from the repository, and ui, the form state the login screen reads. login sets loading,
 * calls the repository, then records either success or an error message. logout resets ui before
 * asking the repository to end the session.
 */
package com.norlevo.app.ui.screens.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlevo.app.domain.model.UserSession
import com.norlevo.app.domain.repository.AuthRepository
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
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * Null until the stored session has been read, and whenever nobody is signed in.
     */
    val session: StateFlow<UserSession?> =
        authRepository.session.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _ui = MutableStateFlow(LoginUiState())
    val ui: StateFlow<LoginUiState> = _ui.asStateFlow()

    fun login(email: String, password: String) {
        viewModelScope.launch {
            // Clears any earlier error as the new attempt starts, so an old message does not show
            // beside the spinner.
            _ui.update { it.copy(loading = true, error = null) }
            authRepository.login(email, password)
                .onSuccess {
                    // success is set back to false only by logout.
                    _ui.update { it.copy(loading = false, success = true) }
                }
                .onFailure { e ->
                    _ui.update { it.copy(loading = false, error = e.message ?: "Sign in failed") }
                }
        }
    }

    fun logout() {
        // Reset first, so a login screen shown next does not see the old success flag.
        _ui.value = LoginUiState()
        // The repository logout runs in a coroutine that starts after the reset, so ui is already
        // back to defaults before that call completes.
        viewModelScope.launch { authRepository.logout() }
    }
}
