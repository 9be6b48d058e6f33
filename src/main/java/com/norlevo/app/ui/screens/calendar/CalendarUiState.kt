/*
 * Calendar screen state: loading flag, optional error text and the event list.
 */
package com.norlevo.app.ui.screens.calendar

import com.norlevo.app.domain.model.CalendarEvent

data class CalendarUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val events: List<CalendarEvent> = emptyList(),
)
