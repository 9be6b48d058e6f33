/*
 * Loads the court knowledge-centre list for a library screen and exposes it through a read-only
 * StateFlow. The init block calls refresh during construction, and refresh can be called again
 * later to reload. Each call marks loading and clears the error, then stores either the courts or
 * the failure's message.
 */
package com.norlevo.app.ui.screens.procedural

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlevo.app.domain.repository.ProceduralRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LibraryViewModel @Inject constructor(
    private val repo: ProceduralRepository,
) : ViewModel() {

    private val _ui = MutableStateFlow(LibraryUi())
    val ui: StateFlow<LibraryUi> = _ui.asStateFlow()

    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            _ui.update { it.copy(loading = true, error = null) }
            // On failure the previously loaded courts stay in state next to the new error message.
            repo.knowledgeCentre().fold(
                onSuccess = { courts -> _ui.update { it.copy(loading = false, courts = courts) } },
                onFailure = { e -> _ui.update { it.copy(loading = false, error = e.message) } },
            )
        }
    }
}
