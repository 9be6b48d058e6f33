/*
 * Loads calendar events once, at construction, and publishes the outcome to the screen through a
 * read-only state flow. State starts as loading and ends with either the events sorted
 * earliest-first or an error message; nothing here reloads.
 */
package com.norlevo.app.ui.screens.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlevo.app.domain.repository.CalendarRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CalendarViewModel @Inject constructor(
    private val calendarRepository: CalendarRepository,
) : ViewModel() {

    private val _ui = MutableStateFlow(CalendarUiState())
    val ui: StateFlow<CalendarUiState> = _ui.asStateFlow()

    init {
        viewModelScope.launch {
            // A failure whose Throwable message is null ends with loading false, no error and an
            // empty event list.
            calendarRepository.listEvents()
                .onSuccess { events ->
                    _ui.update {
                        it.copy(
                            loading = false,
                            events = events.sortedBy { e -> e.startsAt },
                        )
                    }
                }
                .onFailure { e ->
                    _ui.update { it.copy(loading = false, error = e.message) }
                }
        }
    }
}
