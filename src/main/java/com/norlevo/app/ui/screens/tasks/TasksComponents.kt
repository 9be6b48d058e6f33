/*
 * Fixed texts and icons for the tasks screen, plus the three entries of a task row's overflow
 * menu; the caller supplies every action through the lambdas.
 */
package com.norlevo.app.ui.screens.tasks

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/**
 * TopAppBar is experimental in Material3, so the opt-in is required to call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TasksTopBarContent() {
    TopAppBar(title = { Text("Tasks") })
}

@Composable
fun QueryLabel() = Text("Search tasks")

@Composable
fun SaveButtonText() = Text("Save")

@Composable
fun CancelButtonText() = Text("Cancel")

@Composable
fun EditDialogTitle() = Text("Edit task")

@Composable
fun EditTitleLabel() = Text("Title")

@Composable
fun EditStatusLabel() = Text("Status")

@Composable
fun CloseButtonText() = Text("Close")

/**
 * contentDescription gives the icon its accessibility label.
 */
@Composable
fun MoreIcon() = Icon(Icons.Filled.MoreVert, contentDescription = "More")

/** Each item closes the menu first, then runs its action. */
@Composable
fun TaskRowMenuItems(onView: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit, onDismiss: () -> Unit) {
    DropdownMenuItem(text = { Text("View") }, onClick = { onDismiss(); onView() })
    DropdownMenuItem(text = { Text("Edit") }, onClick = { onDismiss(); onEdit() })
    // Delete calls onDelete straight away; any confirmation has to come from the caller.
    DropdownMenuItem(text = { Text("Delete") }, onClick = { onDismiss(); onDelete() })
}
