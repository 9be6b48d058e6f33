/*
 * Loads the list of cases and republishes it through a read-only state flow whenever refresh runs,
 * starting with one load at construction. Each refresh marks the state loading and clears the
 * error before requesting, then stores either the list or the error text.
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
class CasesViewModel @Inject constructor(
    private val casesRepository: CasesRepository,
) : ViewModel() {

    private val _ui = MutableStateFlow(CasesUiState())
    val ui: StateFlow<CasesUiState> = _ui.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // The previous list stays while loading and after a failure, since only loading and
            // error are reset here.
            _ui.update { it.copy(loading = true, error = null) }
            casesRepository.listCases()
                .onSuccess { list ->
                    _ui.update { it.copy(loading = false, cases = list) }
                }
                .onFailure { e ->
                    _ui.update { it.copy(loading = false, error = e.message) }
                }
        }
    }
}
