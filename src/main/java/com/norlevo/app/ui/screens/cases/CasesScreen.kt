/*
 * Two Compose screens read a `ui` state flow from their Hilt-provided view models and redraw
 * whenever it emits. `CasesScreen` shows a list of `CaseMatter` rows and passes `onOpenCase` to
 * each row. `CaseDetailScreen` starts `viewModel.load(caseId)` after it first enters composition,
 * then shows a header above two tabs: plain case fields and a `CaseProceduralPanel` for the same
 * id. In both screens the `when` branches are checked in order, so loading wins over error, and
 * error wins over content.
 */
package com.norlevo.app.ui.screens.cases

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlevo.app.domain.model.CaseMatter
import com.norlevo.app.ui.components.EmptyState
import com.norlevo.app.ui.components.ErrorText
import com.norlevo.app.ui.components.LoadingBox
import com.norlevo.app.ui.screens.procedural.CaseProceduralPanel
import com.norlevo.app.ui.theme.Navy

@Composable
fun CasesScreen(
    onOpenCase: (String) -> Unit,
    viewModel: CasesViewModel = hiltViewModel(),
) {
    // `collectAsState` turns the view model's flow into Compose state, so each new `ui` value
    // recomposes this screen.
    val ui by viewModel.ui.collectAsState()

    Scaffold(
        topBar = {
            @OptIn(ExperimentalMaterial3Api::class)
            TopAppBar(
                title = { Text("Cases") },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Navy,
                    titleContentColor = Color.White,
                ),
            )
        },
    ) { padding ->
        when {
            // Loading is checked first, so any cases or error held from an earlier state stay
            // hidden while a load runs.
            ui.loading -> LoadingBox(Modifier.padding(padding))
            // An error is shown only when there are no cases; if cases and an error exist
            // together, the list is drawn and the error text is not.
            ui.error != null && ui.cases.isEmpty() -> ErrorText(ui.error!!, Modifier.padding(padding))
            ui.cases.isEmpty() -> EmptyState("No cases yet")
            else -> LazyColumn(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .padding(12.dp),
            ) {
                // Keying rows by `id` keeps each row's state with its case when the list changes;
                // `LazyColumn` throws if two cases share an id.
                items(ui.cases, key = { it.id }) { case: CaseMatter ->
                    CaseListItem(case, onOpenCase)
                }
            }
        }
    }
}

@Composable
fun CaseDetailScreen(
    caseId: String,
    onBack: () -> Unit,
    viewModel: CaseDetailViewModel = hiltViewModel(),
) {
    val ui by viewModel.ui.collectAsState()

    // The effect is keyed on `caseId`, so it runs on first composition and again only when the id
    // changes. Ordinary recompositions do not reload the case.
    LaunchedEffect(caseId) { viewModel.load(caseId) }

    Scaffold(
        topBar = {
            @OptIn(ExperimentalMaterial3Api::class)
            TopAppBar(
                title = { Text("Case") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Navy,
                    titleContentColor = Color.White,
                ),
            )
        },
    ) { padding ->
        when {
            ui.loading -> LoadingBox(Modifier.padding(padding))
            // Unlike the list screen, any error replaces the case content, even if `caseMatter` is
            // set.
            ui.error != null -> ErrorText(ui.error!!, Modifier.padding(padding))
            // If the state is neither loading, errored nor holding a case, the body stays blank;
            // this can happen before `load` has updated the state.
            ui.caseMatter != null -> {
                val c = ui.caseMatter!!
                // The selected tab is remembered only while this branch is composed. A later
                // loading or error state resets it to 0, as does a configuration change, because
                // `remember` is not saved across one.
                var tab by remember { mutableIntStateOf(0) }
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize(),
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            c.number,
                            style = MaterialTheme.typography.labelLarge,
                            color = MaterialTheme.colorScheme.secondary,
                        )
                        Text(c.title, style = MaterialTheme.typography.headlineMedium)
                    }
                    // Tab indices follow this list's order: 0 is Overview and 1 is Procedural,
                    // matching the `when (tab)` below.
                    TabRow(selectedTabIndex = tab) {
                        listOf("Overview", "Procedural").forEachIndexed { index, title ->
                            Tab(
                                selected = tab == index,
                                onClick = { tab = index },
                                text = { Text(title) },
                            )
                        }
                    }
                    when (tab) {
                        // `weight(1f)` gives this column the height left under the header and
                        // tabs. That bounded height lets `verticalScroll` scroll long
                        // descriptions.
                        0 -> Column(
                            modifier = Modifier
                                .weight(1f)
                                .verticalScroll(rememberScrollState())
                                .padding(16.dp),
                        ) {
                            Text("Status: ${c.status}")
                            // Optional fields are left out entirely when null, rather than shown
                            // empty.
                            c.stage?.let { Text("Stage: $it") }
                            c.practiceArea?.let { Text("Practice area: $it") }
                            Spacer(Modifier.height(12.dp))
                            Text(
                                c.description ?: "No description",
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                        // The panel receives the navigation `caseId`, not `c.id`.
                        1 -> CaseProceduralPanel(caseId)
                        else -> Unit
                    }
                }
            }
        }
    }
}
