/*
 * Holds the leads screen state in a StateFlow. It fills that state with a single listLeads call,
 * launched from init in viewModelScope.
 */
package com.norlevo.app.ui.screens.leads

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlevo.app.domain.repository.LeadsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LeadsViewModel @Inject constructor(
    private val leadsRepository: LeadsRepository,
) : ViewModel() {

    private val _ui = MutableStateFlow(LeadsUiState())
    val ui: StateFlow<LeadsUiState> = _ui.asStateFlow()

    init {
        viewModelScope.launch {
            // Both outcomes turn loading off. Success replaces the list. Failure keeps the empty
            // default list and stores e.message, which can itself be null. Nothing calls this
            // again.
            leadsRepository.listLeads()
                .onSuccess { list ->
                    _ui.update { it.copy(loading = false, leads = list) }
                }
                .onFailure { e ->
                    _ui.update { it.copy(loading = false, error = e.message) }
                }
        }
    }
}
