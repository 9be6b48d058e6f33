/*
 * Renders one catalog section of a module group and passes every user action to
 * ModuleListViewModel. The screen looks the section up in ModuleCatalog, binds the view model to
 * it, then draws whatever the view model's ui state holds: notice, KPIs, and a loading, error,
 * empty or row list. Creating goes through CreateDialog, whose fields come from createKeys, and
 * the dialog closes when create invokes the callback it is given. Remittance rows get an Advance
 * button and the security "mfa" section gets an Enable MFA button, and both call the view model
 * directly.
 */
package com.norlevo.app.ui.modules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlevo.app.domain.model.DisplayRow
import com.norlevo.app.ui.components.EmptyState
import com.norlevo.app.ui.components.ErrorText
import com.norlevo.app.ui.components.KpiChip
import com.norlevo.app.ui.components.LoadingBox

/**
 * One module section: KPIs, rows, and the section's create, advance or MFA actions.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ModuleListScreen(
    groupId: String,
    sectionId: String,
    onBack: () -> Unit,
    viewModel: ModuleListViewModel = hiltViewModel(),
) {
    // Routes are built from the catalog, so the section exists.
    val section = ModuleCatalog.section(groupId, sectionId)!!
    // Each new ui value recomposes the screen.
    val ui by viewModel.ui.collectAsState()
    // Tracks whether CreateDialog is open. The Create button sets it, and Cancel, dismissal or the
    // callback passed to create clear it.
    var creating by remember { mutableStateOf(false) }
    // Keyed on section, so bind runs on first composition and again only when the section changes,
    // not on every recomposition.
    LaunchedEffect(section) { viewModel.bind(section) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(section.title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = viewModel::refresh) {
                        Icon(Icons.Filled.Refresh, contentDescription = "Refresh")
                    }
                },
            )
        },
        floatingActionButton = {
            if (section.createAction != null) {
                // The Create button exists only for sections with a createAction, and tapping it
                // only opens the dialog.
                FloatingActionButton(onClick = { creating = true }) {
                    Icon(Icons.Filled.Add, contentDescription = "Create")
                }
            }
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().padding(12.dp)) {
            // The notice shows above the KPIs and the list whatever the loading or error state.
            ui.notice?.let {
                Text(it, color = MaterialTheme.colorScheme.secondary)
                Spacer(Modifier.height(8.dp))
            }
            // KPI chips sit outside the when below, so they still show while loading or after an
            // error. Each KPI destructures as (label, value).
            if (ui.kpis.isNotEmpty()) {
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    ui.kpis.forEach { (label, value) -> KpiChip(label, value) }
                }
                Spacer(Modifier.height(8.dp))
            }
            when {
                // The precedence is the same as in CardListScaffold: loading, then error, then the
                // section's empty text, then rows.
                ui.loading -> LoadingBox()
                // The !! repeats the null check in the condition, because ui is a delegated local
                // and Kotlin cannot smart-cast ui.error.
                ui.error != null -> ErrorText(ui.error!!)
                ui.rows.isEmpty() -> EmptyState(section.emptyText)
                // fill = false leaves room below the list for the MFA button.
                else -> LazyColumn(
                    modifier = Modifier.weight(1f, fill = false),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Rows have no key, so items are identified by position. For remittance,
                    // Advance sends row.raw["statusRaw"] when present and row.status otherwise;
                    // for other groups, takeIf yields null and the card shows no button.
                    items(ui.rows) { row ->
                        ModuleRowCard(
                            row = row,
                            // Only remittance rows move through the approval steps.
                            onAdvance = { viewModel.advanceRemittance(row.id, row.raw["statusRaw"] ?: row.status) }
                                .takeIf { groupId == "remittance" },
                        )
                    }
                }
            }
            // The MFA button depends on both the group id and the section id, and it shows below
            // the list in every load state.
            if (groupId == "security" && section.id == "mfa") {
                Spacer(Modifier.height(8.dp))
                Button(onClick = viewModel::enableMfa) { Text("Enable MFA") }
            }
        }
    }

    // The local val lets the null check below smart-cast action to a non-null CreateAction for
    // CreateDialog and create.
    val action = section.createAction
    // The dialog needs both the open flag and a non-null action. onSave hands the non-blank fields
    // to create, together with a callback that clears creating.
    if (creating && action != null) {
        CreateDialog(
            section = section,
            action = action,
            onSave = { fields -> viewModel.create(action, fields) { creating = false } },
            onDismiss = { creating = false },
        )
    }
}

@Composable
private fun ModuleRowCard(row: DisplayRow, onAdvance: (() -> Unit)?) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(row.title, style = MaterialTheme.typography.titleMedium)
            if (row.subtitle.isNotBlank()) Text(row.subtitle, style = MaterialTheme.typography.bodyMedium)
            // Example: amountLabel "120.00", status "Pending" and a null dateLabel give "120.00 ·
            // Pending". listOfNotNull drops only nulls, so a blank part still adds a separator.
            val meta = listOfNotNull(row.amountLabel, row.status, row.dateLabel).joinToString(" · ")
            // When every part is null, the join is empty and the meta line is skipped.
            if (meta.isNotBlank()) Text(meta, style = MaterialTheme.typography.bodySmall)
            onAdvance?.let { TextButton(onClick = it) { Text("Advance") } }
        }
    }
}

/**
 * One field for the section's title key plus one per key that ModuleListViewModel.create reads
 * for the action. Blank fields are left out, so the view model's defaults apply to them.
 */
@Composable
private fun CreateDialog(
    section: ModuleSection,
    action: CreateAction,
    onSave: (Map<String, String>) -> Unit,
    onDismiss: () -> Unit,
) {
    // The title key comes first, and distinct drops it from the action keys if it repeats there.
    // For example, a titleKey of "category" with REPORT_RUN gives a single category field.
    val keys = (listOf(section.titleKey) + createKeys(action)).distinct()
    // Report runs are listed by category, so the category starts as this section's id.
    val values = remember(action) {
        // remember(action) keeps typed values across recompositions and starts a fresh map when
        // the action changes.
        mutableStateMapOf<String, String>().apply {
            // The prefilled category counts as a value, so saving without edits still sends it.
            if (action == CreateAction.REPORT_RUN) put("category", section.id)
        }
    }
    // Save sends only non-blank values and does not close the dialog by itself; it closes only
    // through the callback that ModuleListScreen passes to create.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onSave(values.filterValues { it.isNotBlank() }) }) { Text("Save") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("New: ${section.title}") },
        text = {
            Column {
                // Each key labels its own field and writes into values under that key, so the
                // saved map is keyed by field name.
                keys.forEach { key ->
                    OutlinedTextField(
                        value = values[key] ?: "",
                        onValueChange = { values[key] = it },
                        label = { Text(key) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        },
    )
}

/** The field keys ModuleListViewModel.create reads for each action. */
private fun createKeys(action: CreateAction): List<String> = when (action) {
    // The when has no else branch, so it must list every CreateAction, and adding an entry will
    // not compile until the entry is placed here. Example: TIME_ENTRY with a titleKey of
    // "description" gives the fields description, minutes and rateCents.
    CreateAction.TIME_ENTRY -> listOf("minutes", "rateCents")
    // These ten actions share one extra field, amountCents, besides the section's title key.
    CreateAction.EXPENSE,
    CreateAction.DISBURSEMENT,
    CreateAction.FUND_REQUEST,
    CreateAction.INVOICE,
    CreateAction.TRUST_DEPOSIT,
    CreateAction.TRUST_WITHDRAW,
    CreateAction.TRUST_TRANSFER,
    CreateAction.TRUST_INTEREST,
    CreateAction.REMITTANCE_CAPTURE,
    CreateAction.BANK_TXN,
    -> listOf("amountCents")
    CreateAction.OPPORTUNITY -> listOf("valueCents", "probabilityPct", "stage")
    CreateAction.CAMPAIGN -> listOf("channel")
    CreateAction.REPORT_RUN -> listOf("category", "reportId")
    // These six actions add no fields, so their dialog shows only the section's title key.
    CreateAction.COA_ACCOUNT,
    CreateAction.REFERRAL,
    CreateAction.DEPARTMENT,
    CreateAction.PRACTICE_AREA,
    CreateAction.LOCATION,
    CreateAction.COURT,
    -> emptyList()
}
