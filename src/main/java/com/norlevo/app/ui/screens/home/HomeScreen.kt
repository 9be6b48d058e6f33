/*
 * Renders the home dashboard from the view model's `ui` state, which is collected as Compose state
 * so each new value recomposes the screen. The scaffold body shows one of three things: a loading
 * box before any dashboard exists, the scrollable dashboard once one exists, or nothing. KPI chips
 * sit two per row with equal weight, followed by two bar charts. An error message, if present,
 * appears above the chips without hiding the data.
 */
package com.norlevo.app.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norlevo.app.ui.components.ErrorText
import com.norlevo.app.ui.components.KpiChip
import com.norlevo.app.ui.components.LoadingBox
import com.norlevo.app.ui.components.SimpleBarChart

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(viewModel: HomeViewModel = hiltViewModel()) {
    val ui by viewModel.ui.collectAsState()
    Scaffold(
        topBar = { TopAppBar(title = { Text("NorleVo") }) },
    ) { padding ->
        when {
            // The loading box appears only while no dashboard exists yet, so a reload keeps the
            // previous dashboard on screen.
            ui.loading && ui.dashboard == null -> LoadingBox(Modifier.padding(padding))
            ui.dashboard != null -> {
                // `ui` is a delegated property, so the null check above does not smart-cast it. It
                // is therefore read again here with `!!`.
                val d = ui.dashboard!!
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                ) {
                    Text("NorleVo dashboard", style = MaterialTheme.typography.headlineMedium)
                    Spacer(Modifier.height(12.dp))
                    // The error is shown alongside the dashboard rather than replacing it.
                    ui.error?.let { ErrorText("Showing offline sample charts: $it") }
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        KpiChip("Open cases", d.openCases.toString(), Modifier.weight(1f))
                        KpiChip("Open tasks", d.openTasks.toString(), Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(8.dp))
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Shows one decimal place in the default locale, for example 12.34 becomes
                        // "12.3".
                        KpiChip("Billable hrs", "%.1f".format(d.billableHours), Modifier.weight(1f))
                        KpiChip("New leads", d.newLeads.toString(), Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(8.dp))
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // These two counts come from `ui` itself, not from the dashboard object
                        // `d`.
                        KpiChip("Critical procedural", ui.briefingCritical.toString(), Modifier.weight(1f))
                        KpiChip("Due today", ui.briefingDueToday.toString(), Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(16.dp))
                    SimpleBarChart("Cases by stage", d.casesByStage)
                    Spacer(Modifier.height(16.dp))
                    SimpleBarChart("Hours this week", d.hoursByWeek)
                }
            }
            else -> Unit
        }
    }
}
