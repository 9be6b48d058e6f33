/*
 * Renders the time tracker from three view-model state flows: ui (timer, form fields, message),
 * remote entries and local drafts. The screen holds no state of its own: each field, checkbox and
 * button hands its event to a TimeViewModel method by reference, and the new values come back
 * through the flows. The clock text comes from ui.elapsedSeconds through formatElapsed. Both lists
 * share one LazyColumn that fills the height left below the form.
 */
package com.norlevo.app.ui.screens.time

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlevo.app.ui.theme.Navy
import com.norlevo.app.ui.theme.Teal

/**
 * Time tracker. A description + case + billable flag, a running timer, and two
 * lists below: today's entries already in the remote system, and pending
 * drafts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimeScreen(viewModel: TimeViewModel = hiltViewModel()) {
    // collectAsState() with no initial value only compiles for a StateFlow, so each of these three
    // values starts from the flow's current value and recomposes the screen whenever it changes.
    val ui by viewModel.ui.collectAsState()
    val drafts by viewModel.drafts.collectAsState()
    val remote by viewModel.remote.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Time tracker") },
                actions = {
                    TextButton(onClick = viewModel::syncNow) {
                        // The bar colors below set only the container and the title, so this text
                        // sets its own color to stay readable on the Navy bar.
                        Text("Sync", color = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Navy,
                    titleContentColor = Color.White,
                ),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The clock only redraws when the view model emits a new elapsedSeconds; for example,
            // 3725 is shown as 01:02:05.
            Text(
                text = formatElapsed(ui.elapsedSeconds),
                style = MaterialTheme.typography.displayLarge,
            )
            Spacer(Modifier.height(8.dp))

            OutlinedTextField(
                value = ui.description,
                onValueChange = viewModel::updateDescription,
                label = { Text("What are you working on?") },
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = ui.caseId,
                onValueChange = viewModel::updateCaseId,
                label = { Text("Case ID") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            // Only the checkbox toggles billable; the label beside it has no click handler.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = ui.billable,
                    onCheckedChange = viewModel::setBillable,
                )
                Text("Billable")
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons take weight 1f, so they split the row's width equally.
                Button(
                    onClick = viewModel::toggleTimer,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = Teal),
                ) {
                    // The label only mirrors ui.running; whether a press starts or stops the timer
                    // is decided inside toggleTimer.
                    Text(if (ui.running) "Stop" else "Start")
                }
                // Reset can only be pressed while the timer is stopped.
                Button(
                    onClick = viewModel::reset,
                    enabled = !ui.running,
                    modifier = Modifier.weight(1f),
                ) {
                    Text("Reset")
                }
            }

            // The spacer sits inside let, so no gap is left when there is no message.
            ui.message?.let {
                Spacer(Modifier.height(8.dp))
                Text(it, color = MaterialTheme.colorScheme.secondary)
            }

            Spacer(Modifier.height(16.dp))
            // weight(1f) gives the list whatever height the form above leaves, so it scrolls
            // inside that space.
            LazyColumn(modifier = Modifier.weight(1f)) {
                item {
                    Text(
                        "Today's entries in the remote system",
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
                // Keys must be unique across the whole LazyColumn, and that includes the draft
                // keys below. Stable keys keep each row's state with its entry when the list
                // changes.
                items(remote, key = { it.id }) { entry ->
                    Column(modifier = Modifier.padding(vertical = 4.dp)) {
                        Text(entry.description, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        // listOfNotNull drops a missing case ID or date. With only a date, the
                        // line shows just the date; with neither, the line is empty.
                        Text(
                            text = listOfNotNull(entry.caseId, entry.entryDate).joinToString(" • "),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                item {
                    Spacer(Modifier.height(8.dp))
                    Text("Pending sync", style = MaterialTheme.typography.titleSmall)
                }
                items(drafts, key = { it.localId }) { entry ->
                    Column(modifier = Modifier.padding(vertical = 4.dp)) {
                        Text(entry.description, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        // The status word is always present, so this line is never empty; a
                        // pending draft on case C-12 shows "C-12 • Pending".
                        Text(
                            text = listOfNotNull(entry.caseId, if (entry.synced) "Synced" else "Pending").joinToString(" • "),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}

/** Formats a second count as HH:MM:SS. */
private fun formatElapsed(seconds: Long): String {
    // Hours are not wrapped at 24: 360000 seconds gives 100, and %02d pads to at least two digits
    // but never cuts a longer value.
    val h = seconds / 3600
    // The remainder drops whole hours before dividing, so 3725 gives 125 / 60 = 2 minutes.
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return String.format("%02d:%02d:%02d", h, m, s)
}
