/*
 * Composables for the procedural screens: a reload action for the briefing top bar, chip sets for
 * the briefing and risk counts, a court card with its rules for the library, and a timeline step
 * card. The chip functions emit bare chips without a container, so the caller's layout arranges
 * them. The reload action and the step's Complete button call straight into their view models.
 */
package com.norlevo.app.ui.screens.procedural

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norlevo.app.domain.model.CourtLibrary
import com.norlevo.app.domain.model.ProceduralBriefing
import com.norlevo.app.domain.model.ProceduralRisk
import com.norlevo.app.domain.model.ProceduralStep
import com.norlevo.app.ui.components.KpiChip

/** Top bar actions of the briefing screen: a reload. */
@Composable
fun BriefingActions(viewModel: BriefingViewModel) {
    // A method reference, so each tap calls refresh, which sets loading and reloads the briefing.
    // The tint is fixed white whatever the theme.
    IconButton(onClick = viewModel::refresh) {
        Icon(Icons.Filled.Refresh, contentDescription = "Refresh", tint = Color.White)
    }
}

/** One chip per briefing count; the caller lays them out in a FlowRow. */
@Composable
fun BriefingFlowContent(data: ProceduralBriefing) {
    // Counts go through toString, so a 0 shows as "0" rather than hiding the chip. The chips
    // appear in this fixed order.
    KpiChip("Critical", data.critical.toString())
    KpiChip("Due today", data.dueToday.toString())
    KpiChip("Due this week", data.dueThisWeek.toString())
    KpiChip("Hearings", data.hearings.toString())
    KpiChip("Awaiting filing", data.documentsAwaitingFiling.toString())
    KpiChip("Awaiting service", data.documentsAwaitingService.toString())
}

/** One chip per risk count; the per-court lines are drawn by the caller. */
@Composable
fun RiskFlowContent(data: ProceduralRisk) {
    // Seven chips in a fixed order, each showing its count as text, with zeros shown too.
    KpiChip("Matters", data.totalMatters.toString())
    KpiChip("Compliant", data.compliant.toString())
    KpiChip("Attention", data.attention.toString())
    KpiChip("High risk", data.highRisk.toString())
    KpiChip("Critical", data.critical.toString())
    KpiChip("Upcoming deadlines", data.upcomingDeadlines.toString())
    KpiChip("Overdue", data.overdue.toString())
}

/** A court and its rules, one line per rule. */
@Composable
fun LibraryCourtItem(court: CourtLibrary) {
    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Column(Modifier.padding(12.dp)) {
            Text(court.courtName, style = MaterialTheme.typography.titleMedium)
            // An empty rules list leaves only the court name. Each rule adds a 6 dp spacer above
            // its two lines.
            court.rules.forEach { rule ->
                Spacer(Modifier.height(6.dp))
                // Rule number and title are joined by one space; for example, number 7 with title
                // Service gives "7 Service".
                Text("${rule.ruleNumber} ${rule.title}", style = MaterialTheme.typography.bodyMedium)
                Text(rule.category, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** One timeline step; Complete posts the step and reloads the panel. */
@Composable
fun ProceduralTimelineItem(step: ProceduralStep, viewModel: CaseProceduralViewModel, caseId: String) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(step.title, style = MaterialTheme.typography.titleSmall)
            // listOfNotNull drops missing parts before joining, so no stray separator appears. For
            // example, status Pending with no due date and rule 12 gives "Pending · 12". If all
            // three are null the line is empty.
            Text(
                listOfNotNull(step.status, step.dueAt?.let { "Due: $it" }, step.ruleNumber).joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
            )
            step.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            // The blocked reason is shown only when present, in the theme's error color.
            step.blockedReason?.let { Text("Blocked: $it", color = MaterialTheme.colorScheme.error) }
            Spacer(Modifier.height(8.dp))
            // completeStep gets the case id from the caller and this step's id. The button is
            // shown for every step.
            Button(onClick = { viewModel.completeStep(caseId, step.id) }) { Text("Complete") }
        }
    }
}
