/*
 * Lists leads from LeadsViewModel in CardListScaffold, keyed by lead id, and passes the caller's
 * back callback on to the scaffold.
 */
package com.norlevo.app.ui.screens.leads

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlevo.app.domain.model.LeadItem
import com.norlevo.app.ui.components.CardListScaffold

@Composable
fun LeadsScreen(
    onNavigateBack: () -> Unit,
    viewModel: LeadsViewModel = hiltViewModel(),
) {
    val ui by viewModel.ui.collectAsState()

    CardListScaffold(
        title = "Leads",
        loading = ui.loading,
        error = ui.error,
        items = ui.leads,
        emptyText = "No leads yet",
        key = { it.id },
        onNavigateBack = onNavigateBack,
    ) { lead: LeadItem ->
        Text(lead.name, style = MaterialTheme.typography.titleMedium)
        // Shows the status alone when source is null, otherwise status and source joined by a
        // middle dot. For example, New with source Web gives "New · Web".
        Text(
            "${lead.status}${lead.source?.let { " · $it" } ?: ""}",
            style = MaterialTheme.typography.bodyMedium,
        )
        // Email and phone each get their own small line, and only when they are non-null.
        lead.email?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        lead.phone?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
    }
}
