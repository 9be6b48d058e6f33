package com.norlevo.app.shell

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlevo.app.MainActivity
import com.norlevo.app.StandInRule
import com.norlevo.app.data.local.TokenStore
import com.norlevo.app.assertShown
import com.norlevo.app.texts
import com.norlevo.app.waitForText
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The signed-in shell: start route, logout, home dashboard, cases and the procedural screens under More. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class ShellJourneyTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Counts only GETs to the exact path, so POSTs and other paths don't affect load counts.
     */
    private fun count(path: String) = standIn.api.requests.count { it.method == "GET" && it.path == path }

    /**
     * Waiting for "Open cases" first makes sure the home screen and its requests have settled. The
     * More list is found as the scrollable node holding "Leads" and scrolled until the entry
     * exists.
     */
    private fun openFromMore(entry: String) {
        compose.waitForText("Open cases")
        compose.onNodeWithText("More").performClick()
        compose.waitForText("Leads")
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasText("Leads"))).performScrollToNode(hasText(entry))
        compose.onNodeWithText(entry).performClick()
    }

    @Test fun storedSessionOpensShellWithoutLoginAndLogoutClearsIt() {
        compose.waitForText("Open cases")
        compose.onNodeWithText("Sign in").assertDoesNotExist()
        // No login request proves the stored session was used.
        assertTrue(standIn.api.requests.none { it.path == "auth/login" })

        openFromMore("Logout")
        compose.waitForText("Sign in")
        val store = TokenStore(standIn.app)
        // The store is cleared asynchronously, so the test polls instead of reading once.
        compose.waitUntil(5_000) { runBlocking { store.getToken() == null } }
        assertEquals(null, runBlocking { store.sessionJsonFlow.first() })
    }

    @Test fun homeShowsStandInDashboardKpisBriefingCountsAndCharts() {
        compose.waitForText("Open cases")
        compose.assertShown("3", "Open cases", "3", "Open tasks", "3.5", "Billable hrs", "2", "New leads")
        compose.assertShown("1", "Critical procedural", "0", "Due today")
        compose.assertShown("Cases by stage", "Pleadings", "2", "Intake", "1", "Hours this week")

        val shown = compose.texts()
        // The eight texts after the heading are four label and value pairs, one per week.
        val week = shown.subList(shown.indexOf("Hours this week") + 1, shown.indexOf("Hours this week") + 9)
        val monday = LocalDate.now(ZoneOffset.UTC).with(DayOfWeek.MONDAY)
        // The expected labels are the Monday of each week, from three weeks back up to the current
        // week in UTC, written "Wk month/day".
        val labels = (3 downTo 0).map { monday.minusWeeks(it.toLong()) }.map { "Wk ${it.monthValue}/${it.dayOfMonth}" }
        assertEquals(labels, week.filterIndexed { i, _ -> i % 2 == 0 })
        // The seeded time entries (120 + 90 + 30 minutes) all fall in the last four weeks.
        assertEquals(4.0, week.filterIndexed { i, _ -> i % 2 == 1 }.sumOf { it.toDouble() }, 0.01)
        // Home fetched the dashboard and briefing once each.
        assertEquals(1, count("dashboard"))
        assertEquals(1, count("procedural/briefing"))
    }

    @Test fun casesListShowsEveryCaseAndTapOpensItsOverview() {
        compose.onNodeWithText("Cases").performClick()
        compose.waitForText("Dlamini v Metro Insurers")
        compose.assertShown("CV-2025-001", "Dlamini v Metro Insurers", "OPEN · Pleadings")
        compose.assertShown("ES-2025-002", "Estate of the late J. Simelane", "OPEN · Intake")
        compose.assertShown("LB-2024-014", "Magagula unfair dismissal", "CLOSED · Closed")

        compose.onNodeWithText("Nkosi Holdings supply contract").performClick()
        compose.waitForText("Practice area: Commercial")
        compose.assertShown("CM-2025-003", "Nkosi Holdings supply contract")
        // The overview comes from the case's own request, counted below.
        compose.assertShown("Status: OPEN", "Stage: Pleadings", "Practice area: Commercial", "Breach of a supply agreement.")
        assertEquals(1, count("cases"))
        assertEquals(1, count("cases/case-3"))
    }

    @Test fun briefingScreenShowsStandInCountsAndRefreshReloads() {
        openFromMore("Briefing")
        compose.waitForText("Hearings")
        compose.assertShown("1", "Critical", "0", "Due today", "1", "Due this week", "1", "Hearings", "1", "Awaiting filing", "1", "Awaiting service")
        assertEquals(2, count("procedural/briefing")) // home's request, then the screen's

        compose.onNodeWithContentDescription("Refresh").performClick()
        // Refresh issues a third briefing request. The test waits for it instead of checking at
        // once.
        compose.waitUntil(5_000) { count("procedural/briefing") == 3 }
    }

    @Test fun riskScreenShowsStandInRiskCountsAndCourtLines() {
        openFromMore("Risk")
        compose.waitForText("Upcoming deadlines")
        compose.assertShown(
            "3", "Matters", "2", "Compliant", "1", "Attention", "0", "High risk", "0", "Critical",
            "2", "Upcoming deadlines", "1", "Overdue", "High Court of Eswatini: 1 matters · 70% compliance",
        )
        // The risk counts and the per-court line come from one request.
        assertEquals(1, count("procedural/risk-dashboard"))
    }

    @Test fun libraryScreenListsCourtsWithTheirRules() {
        openFromMore("Library")
        compose.waitForText("Magistrates Court, Manzini")
        compose.assertShown("High Court of Eswatini", "Rule 17 Issue of summons", "FILING", "Rule 4 Service of process", "SERVICE", "Rule 22 Plea")
        compose.assertShown("Magistrates Court, Manzini", "Rule 55 Applications", "FILING")
        assertEquals(1, count("procedural/knowledge-centre"))
    }
}
