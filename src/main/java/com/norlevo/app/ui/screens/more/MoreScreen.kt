/*
 * Builds the More menu as a lazy column of tappable cards, each bound to a callback supplied by
 * the caller. Leads and Settings come first, then one card per ModuleCatalog group, then Briefing,
 * Risk, Library and Logout. The screen does not navigate itself; it only invokes the callbacks.
 */
package com.norlevo.app.ui.screens.more

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norlevo.app.ui.components.NavyScaffold
import com.norlevo.app.ui.modules.ModuleCatalog

@Composable
fun MoreScreen(
    onNavigateToLeads: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToModuleGroup: (String) -> Unit,
    onNavigateToBriefing: () -> Unit,
    onNavigateToRisk: () -> Unit,
    onNavigateToLibrary: () -> Unit,
    onLogout: () -> Unit,
) {
    NavyScaffold("More") { padding ->
        LazyColumn(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(12.dp),
        ) {
            item { MoreRow("Leads", onNavigateToLeads) }
            item { MoreRow("Settings", onNavigateToSettings) }
            // Keyed by group id, so ids must be unique within ModuleCatalog.groups, because
            // LazyColumn throws on a duplicate key. A tap passes the group's id to the callback.
            items(ModuleCatalog.groups, key = { it.id }) { group ->
                MoreRow(group.title) { onNavigateToModuleGroup(group.id) }
            }
            item { MoreRow("Briefing", onNavigateToBriefing) }
            item { MoreRow("Risk", onNavigateToRisk) }
            item { MoreRow("Library", onNavigateToLibrary) }
            // Logout is a plain row like the others; any sign-out work happens inside onLogout.
            item { MoreRow("Logout", onLogout) }
        }
    }
}

/**
 * Shared row: a full-width card holding the label, clickable over the area inside its 4 dp
 * vertical padding.
 */
@Composable
private fun MoreRow(label: String, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable(onClick = onClick),
    ) {
        Text(
            label,
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
