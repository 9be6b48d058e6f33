/*
 * Loads the procedural briefing from ProceduralRepository into a BriefingUi StateFlow, once on
 * creation and again on each refresh call. Every call launches its own coroutine, so overlapping
 * refreshes write their results in whatever order they finish.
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
class BriefingViewModel @Inject constructor(
    private val repo: ProceduralRepository,
) : ViewModel() {

    private val _ui = MutableStateFlow(BriefingUi())
    val ui: StateFlow<BriefingUi> = _ui.asStateFlow()

    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            // Sets loading and clears the previous error but keeps the last data, so earlier
            // counts stay in the state while the reload runs.
            _ui.update { it.copy(loading = true, error = null) }
            // On failure, data from an earlier success stays next to the new error, and "Load
            // failed" is used when the exception has no message.
            repo.briefing().fold(
                onSuccess = { data -> _ui.update { it.copy(loading = false, data = data) } },
                onFailure = { e -> _ui.update { it.copy(loading = false, error = e.message ?: "Load failed") } },
            )
        }
    }
}
