package com.norlevo.app.ui.screens.login

/**
 * success turns true once a login call succeeds; logout resets the whole state.
 */
data class LoginUiState(
    val loading: Boolean = false,
    val error: String? = null,
    val success: Boolean = false,
)
