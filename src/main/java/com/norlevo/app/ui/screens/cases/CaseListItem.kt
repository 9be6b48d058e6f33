/*
 * Draws one case as a full-width card showing its number, its title and a status line.
 */
package com.norlevo.app.ui.screens.cases

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norlevo.app.domain.model.CaseMatter

/**
 * Tapping the card passes the case id to onOpen.
 */
@Composable
fun CaseListItem(case: CaseMatter, onOpen: (String) -> Unit) {
    // clickable comes after padding, so only the card area inside the 6 dp vertical gap responds
    // to taps.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clickable { onOpen(case.id) },
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                case.number,
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.secondary,
            )
            Text(case.title, style = MaterialTheme.typography.titleMedium)
            // Shows the status alone when stage is null, otherwise status and stage joined by a
            // middle dot. For example, status Open with stage Discovery gives "Open · Discovery".
            Text(
                "${case.status}${case.stage?.let { " · $it" } ?: ""}",
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
