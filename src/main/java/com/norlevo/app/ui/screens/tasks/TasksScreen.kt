/*
 * Renders a searchable task list with a per-row menu and a modal dialog for viewing or editing one
 * task. Each composition reads a UI state snapshot from the view model and asks it separately for
 * the filtered list. The body shows a query field, an optional message and one of four states:
 * loading, error, empty or list. Row menu actions go back to the view model, which sets the
 * selected task and editing flag that decide which dialog, if any, appears. Both dialogs read
 * their values from the same state, and their buttons and text fields call back into the view
 * model.
 */
package com.norlevo.app.ui.screens.tasks

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlevo.app.domain.model.TaskItem
import com.norlevo.app.ui.components.EmptyState
import com.norlevo.app.ui.components.ErrorText
import com.norlevo.app.ui.components.LoadingBox

@Composable
fun TasksScreen(viewModel: TasksViewModel = hiltViewModel()) {
    // Collecting the state flow means any change to ui recomposes this screen, which also calls
    // filtered() again.
    val ui by viewModel.ui.collectAsState()
    val filtered = viewModel.filtered()

    Scaffold(
        topBar = { TasksTopBarContent() },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().padding(12.dp)) {
            // The field shows ui.query rather than local state, so each keystroke goes to
            // onQueryChange and the field shows whatever the view model stores.
            OutlinedTextField(
                value = ui.query,
                onValueChange = { viewModel.onQueryChange(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { QueryLabel() },
                singleLine = true,
            )
            Spacer(Modifier.height(8.dp))
            // The message is shown whenever it is non-null, above whichever state branch follows.
            ui.message?.let { Text(it, color = MaterialTheme.colorScheme.secondary) }

            when {
                // The branches are checked in order, so loading hides both errors and empty
                // results.
                ui.loading -> LoadingBox()
                // An error replaces the content only when there are no tasks to show. The !! is
                // needed because a delegated property cannot be smart cast.
                ui.error != null && ui.tasks.isEmpty() -> ErrorText(ui.error!!)
                filtered.isEmpty() -> EmptyState("No matching tasks")
                else -> LazyColumn {
                    // Keying rows by id keeps each row's remembered menu state tied to its task
                    // when the list filters or reorders. Compose requires these ids to be unique.
                    items(filtered, key = TaskItem::id) { task ->
                        TaskRow(
                            task = task,
                            onView = { viewModel.openTask(task) },
                            onEdit = { viewModel.startEdit(task) },
                            onDelete = { viewModel.confirmDelete(task) },
                        )
                    }
                }
            }
        }
    }

    // The dialog sits outside the Scaffold and is shown whenever a task is selected. The editing
    // flag picks the edit form or the read-only view.
    ui.selected?.let { task ->
        if (ui.editing) {
            AlertDialog(
                onDismissRequest = viewModel::dismissDialog,
                confirmButton = { TextButton(onClick = viewModel::saveEdit) { SaveButtonText() } },
                dismissButton = { TextButton(onClick = viewModel::cancelEdit) { CancelButtonText() } },
                title = { EditDialogTitle() },
                text = {
                    Column {
                        OutlinedTextField(
                            value = ui.editTitle,
                            onValueChange = viewModel::onEditTitleChange,
                            modifier = Modifier.fillMaxWidth(),
                            label = { EditTitleLabel() },
                        )
                        Spacer(Modifier.height(8.dp))
                        OutlinedTextField(
                            value = ui.editStatus,
                            onValueChange = viewModel::onEditStatusChange,
                            modifier = Modifier.fillMaxWidth(),
                            label = { EditStatusLabel() },
                        )
                    }
                },
            )
        } else {
            // In the read-only view, both the Close button and dismissing the dialog call
            // dismissDialog.
            AlertDialog(
                onDismissRequest = viewModel::dismissDialog,
                confirmButton = { TextButton(onClick = viewModel::dismissDialog) { CloseButtonText() } },
                title = { Text(task.title) },
                text = {
                    Column {
                        Text("Status: ${task.status}")
                        // Priority and due date are left out entirely when null, not shown as
                        // blank lines.
                        task.priority?.let { Text("Priority: $it") }
                        task.dueAt?.let { Text("Due: $it") }
                        Spacer(Modifier.height(8.dp))
                        Text(task.description ?: "No description")
                    }
                },
            )
        }
    }
}

@Composable
private fun TaskRow(task: TaskItem, onView: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit) {
    // The open flag is local to each row, so opening one row's menu does not affect the others.
    var menuOpen by remember { mutableStateOf(false) }
    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Giving the text column weight 1f makes it fill the remaining width, which keeps the
            // menu button at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(task.title, style = MaterialTheme.typography.titleMedium)
                // For example, status Open with priority High shows "Open · High", and with a null
                // priority it shows just "Open".
                Text("${task.status}${task.priority?.let { " · $it" } ?: ""}", style = MaterialTheme.typography.bodyMedium)
            }
            IconButton(onClick = { menuOpen = true }) { MoreIcon() }
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                // The menu items get the three task callbacks, plus a callback that sets menuOpen
                // back to false.
                TaskRowMenuItems(onView = onView, onEdit = onEdit, onDelete = onDelete, onDismiss = { menuOpen = false })
            }
        }
    }
}
