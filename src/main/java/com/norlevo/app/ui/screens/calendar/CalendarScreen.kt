/*
 * Renders the calendar view model's events through CardListScaffold. The scaffold gets the loading
 * flag, the error, the event list keyed by event id and an empty-list text. Each card shows the
 * title, the time span and an optional location.
 */
package com.norlevo.app.ui.screens.calendar

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlevo.app.domain.model.CalendarEvent
import com.norlevo.app.ui.components.CardListScaffold

@Composable
fun CalendarScreen(viewModel: CalendarViewModel = hiltViewModel()) {
    val ui by viewModel.ui.collectAsState()

    CardListScaffold(
        title = "Calendar",
        loading = ui.loading,
        error = ui.error,
        items = ui.events,
        emptyText = "No upcoming events",
        key = { it.id },
    ) { event: CalendarEvent ->
        Text(event.title, style = MaterialTheme.typography.titleMedium)
        // A null endsAt shows the start alone; otherwise the start and end are joined by an en
        // dash.
        Text(
            event.endsAt?.let { "${event.startsAt} – $it" } ?: "${event.startsAt}",
            style = MaterialTheme.typography.bodyMedium,
        )
        // The location line is left out entirely when location is null.
        event.location?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
    }
}
