/*
 * Compose UI for a case's procedural rules: three full screens (briefing, risk, library) and a
 * panel embedded in a case view. Each reads one UI state object from its Hilt view model through
 * `collectAsState`, so any new state emitted by the view model redraws the screen. The three
 * screens share one shape, a navy top bar with a back icon and a `when` that checks loading, then
 * error, then data, so a spinner or error hides older data. The panel loads by case id, asks the
 * view model to activate rules through a court and matter-type dialog, and otherwise shows
 * compliance, the next action and a timeline.
 */
package com.norlevo.app.ui.screens.procedural

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlevo.app.ui.components.BackNavigationIcon
import com.norlevo.app.ui.components.EmptyState
import com.norlevo.app.ui.components.ErrorText
import com.norlevo.app.ui.components.LoadingBox
import com.norlevo.app.ui.theme.Navy
import com.norlevo.app.ui.theme.Teal

/**
 * The opt-ins are for FlowRow and TopAppBar, which are marked experimental.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun ProceduralBriefingScreen(
    onBack: () -> Unit,
    viewModel: BriefingViewModel = hiltViewModel(),
) {
    // `by` delegation unwraps the collected state, so each read of `ui` below returns the latest
    // value and triggers recomposition when it changes.
    val ui by viewModel.ui.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                navigationIcon = { BackNavigationIcon(onBack) },
                title = { Text("Case briefing") },
                actions = { BriefingActions(viewModel = viewModel) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Navy, titleContentColor = Color.White),
            )
        },
    ) { p ->
        when {
            // Branch order matters: loading wins even if error or data is set, and if none of the
            // three hold the body is left blank.
            ui.loading -> LoadingBox(modifier = Modifier.padding(p))
            // The `!!` replaces a smart cast, which Kotlin does not allow on a delegated property
            // such as `ui`.
            ui.error != null -> ErrorText(modifier = Modifier.padding(p), message = ui.error!!)
            ui.data != null -> Column(Modifier.padding(p).padding(16.dp)) {
                // FlowRow wraps the briefing items onto new lines when they exceed the width,
                // spacing them 8 dp apart both ways.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    BriefingFlowContent(data = ui.data!!)
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun ProceduralRiskScreen(
    onBack: () -> Unit,
    viewModel: RiskViewModel = hiltViewModel(),
) {
    val ui by viewModel.ui.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                navigationIcon = { BackNavigationIcon(onBack) },
                title = { Text("Procedural compliance") },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Navy, titleContentColor = Color.White),
            )
        },
    ) { p ->
        when {
            // Same loading, error, data order as the briefing screen; the top bar here has no
            // extra actions.
            ui.loading -> LoadingBox(modifier = Modifier.padding(p))
            ui.error != null -> ErrorText(modifier = Modifier.padding(p), message = ui.error!!)
            ui.data != null -> {
                // Reading the data once into `r` gives the chips and the per-court list one
                // snapshot and avoids repeating `!!`.
                val r = ui.data!!
                Column(Modifier.padding(p).padding(16.dp)) {
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        RiskFlowContent(data = r)
                    }
                    Spacer(Modifier.height(16.dp))
                    // One text line per court under the chips; for example court "Civil", 12
                    // matters and 85 renders as "Civil: 12 matters · 85% compliance".
                    r.byCourt.forEach { c ->
                        Text("${c.court}: ${c.matters} matters · ${c.compliance}% compliance")
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProceduralLibraryScreen(
    onBack: () -> Unit,
    viewModel: LibraryViewModel = hiltViewModel(),
) {
    val ui by viewModel.ui.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                navigationIcon = { BackNavigationIcon(onBack) },
                title = { Text("Procedural library") },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Navy, titleContentColor = Color.White),
            )
        },
    ) { p ->
        when {
            ui.loading -> LoadingBox(modifier = Modifier.padding(p))
            ui.error != null -> ErrorText(modifier = Modifier.padding(p), message = ui.error!!)
            // The empty check comes after error, so an error is shown even when the court list is
            // also empty.
            ui.courts.isEmpty() -> EmptyState(message = "No courts in library")
            else -> LazyColumn(modifier = Modifier.padding(p).padding(12.dp)) {
                // One list row per court, in the order the view model holds them.
                items(ui.courts) { court ->
                    LibraryCourtItem(court = court)
                }
            }
        }
    }
}

@Composable
fun CaseProceduralPanel(caseId: String, viewModel: CaseProceduralViewModel = hiltViewModel()) {
    val ui by viewModel.ui.collectAsState()
    // Selections live only in this composable; they start empty so no radio button is selected and
    // Activate stays inert until both lists have a pick.
    var courtId by remember { mutableStateOf("") }
    var matterTypeId by remember { mutableStateOf("") }
    // Keyed on `caseId`, so the load reruns when the case changes and the earlier load coroutine
    // is cancelled.
    LaunchedEffect(caseId) { viewModel.load(caseId) }

    // Dialog visibility is held in view model state, so opening and closing always goes through
    // `showWizard`.
    if (ui.showWizard) {
        AlertDialog(
            onDismissRequest = { viewModel.showWizard(false) },
            confirmButton = {
                Button(onClick = {
                    if (courtId.isNotBlank() && matterTypeId.isNotBlank()) {
                        // Activation runs only when both ids are non-blank; otherwise the click is
                        // ignored and the dialog stays open.
                        viewModel.activate(caseId, courtId, matterTypeId)
                        // The dialog closes right after `activate` is called, without waiting for
                        // its outcome.
                        viewModel.showWizard(false)
                    }
                }) { Text("Activate") }
            },
            dismissButton = { TextButton(onClick = { viewModel.showWizard(false) }) { Text("Cancel") } },
            title = { Text("Get Started") },
            text = {
                Column {
                    Text("Select court", style = MaterialTheme.typography.labelMedium)
                    // Each court gets a radio row; selected compares to `courtId`, so choosing one
                    // clears the others.
                    ui.courts.forEach { c ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = courtId == c.id, onClick = { courtId = c.id })
                            Text(c.name)
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    Text("Select matter type", style = MaterialTheme.typography.labelMedium)
                    // Matter types use the same single-choice pattern, tracked in `matterTypeId`.
                    ui.matterTypes.forEach { m ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = matterTypeId == m.id, onClick = { matterTypeId = m.id })
                            Text(m.name)
                        }
                    }
                }
            },
        )
    }

    when {
        ui.loading -> LoadingBox()
        // The Get Started prompt needs both an empty timeline and a next-action message; an empty
        // timeline without a message falls through to the main view with an empty list.
        ui.timeline.isEmpty() && ui.nextAction?.message != null -> {
            Column(Modifier.padding(8.dp)) {
                Text(ui.nextAction?.message ?: "No procedural rules activated.")
                Spacer(Modifier.height(8.dp))
                Button(onClick = { viewModel.showWizard(true) }) { Text("Get Started") }
            }
        }
        else -> Column(
            Modifier
                .fillMaxSize()
                .padding(8.dp),
        ) {
            // The compliance header appears only when compliance data exists, and the risk line
            // only when `riskLevel` is set.
            ui.compliance?.let { c ->
                Text("Compliance: ${c.overall}%", color = Teal, style = MaterialTheme.typography.titleMedium)
                c.riskLevel?.let { risk -> Text("Risk: $risk", style = MaterialTheme.typography.bodyMedium) }
                Spacer(Modifier.height(8.dp))
            }
            // The next-action card is shown only when an action text exists; due date and
            // explanation are each optional inside it.
            ui.nextAction?.action?.let { action ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text("Next action", style = MaterialTheme.typography.labelLarge)
                        Text(action, style = MaterialTheme.typography.titleMedium)
                        ui.nextAction?.dueAt?.let { due -> Text("Due: $due") }
                        ui.nextAction?.why?.let { why ->
                            Text(why, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
            }
            Text("Timeline", style = MaterialTheme.typography.titleMedium)
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Rows are keyed by step id so they keep their identity across updates; LazyColumn
                // rejects duplicate keys, so ids must be unique.
                items(ui.timeline, key = { it.id }) { step ->
                    ProceduralTimelineItem(step, viewModel, caseId)
                }
            }
        }
    }
}
