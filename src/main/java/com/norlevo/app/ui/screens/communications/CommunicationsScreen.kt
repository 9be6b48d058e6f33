/*
 * Lists message threads from CommunicationsViewModel through CardListScaffold, keyed by thread id.
 * Each card shows the subject, the preview and up to two optional lines.
 */
package com.norlevo.app.ui.screens.communications

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlevo.app.domain.model.MessageThread
import com.norlevo.app.ui.components.CardListScaffold

@Composable
fun CommunicationsScreen(viewModel: CommunicationsViewModel = hiltViewModel()) {
    val ui by viewModel.ui.collectAsState()

    CardListScaffold(
        title = "Communications",
        loading = ui.loading,
        error = ui.error,
        items = ui.messages,
        emptyText = "No messages",
        key = { it.id },
    ) { message: MessageThread ->
        Text(message.subject, style = MaterialTheme.typography.titleMedium)
        Text(message.preview, style = MaterialTheme.typography.bodyMedium)
        // Case title and update time are optional. A null value skips its Text instead of leaving
        // an empty row.
        message.caseTitle?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        message.updatedAt?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
    }
}
