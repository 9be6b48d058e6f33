/*
 * Loads message threads once when the ViewModel is created and publishes the result as a read-only
 * CommsUiState flow for the screen to observe.
 */
package com.norlevo.app.ui.screens.communications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlevo.app.domain.repository.CommunicationsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CommunicationsViewModel @Inject constructor(
    private val repository: CommunicationsRepository,
) : ViewModel() {

    private val _ui = MutableStateFlow(CommsUiState())
    val ui = _ui.asStateFlow()

    init {
        viewModelScope.launch {
            // On failure only loading and error change, so messages stay empty; the early return
            // skips the success update below.
            val messages = repository.listMessages().getOrElse { error ->
                _ui.update { it.copy(loading = false, error = error.message) }
                return@launch
            }
            _ui.update { it.copy(loading = false, messages = messages) }
        }
    }
}
