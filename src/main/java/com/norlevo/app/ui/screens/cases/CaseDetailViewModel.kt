/*
 * Fetches a single case by id when the screen calls load, and publishes loading, error and the
 * loaded case through a read-only state flow. State starts as loading, so the screen shows loading
 * until the first load call finishes.
 */
package com.norlevo.app.ui.screens.cases

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlevo.app.domain.repository.CasesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CaseDetailViewModel @Inject constructor(
    private val casesRepository: CasesRepository,
) : ViewModel() {

    private val _ui = MutableStateFlow(CaseDetailUiState())
    val ui: StateFlow<CaseDetailUiState> = _ui.asStateFlow()

    fun load(id: String) {
        viewModelScope.launch {
            // Clears a stale error but keeps the previous case, so a failed reload still shows the
            // last case alongside the error.
            _ui.update { it.copy(loading = true, error = null) }
            casesRepository.getCase(id)
                .onSuccess { c ->
                    _ui.update { it.copy(loading = false, caseMatter = c) }
                }
                .onFailure { e ->
                    _ui.update { it.copy(loading = false, error = e.message) }
                }
        }
    }
}
