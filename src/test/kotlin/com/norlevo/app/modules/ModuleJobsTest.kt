/*
 * Drives MainActivity, signed in through StandInRule's default, against the API the rule starts,
 * and reaches sections only through the More menu as a user would. Each test checks both what the
 * screen shows and what standIn.api recorded: the requests it received and, for writes, the rows
 * it now holds.
 */
package com.norlevo.app.modules

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlevo.app.MainActivity
import com.norlevo.app.StandInRule
import com.norlevo.app.waitForText
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The More menu and the module screens, driven by taps against the stand-in. */
@RunWith(AndroidJUnit4::class)
class ModuleJobsTest {
    /**
     * Order 0 makes the rule set the base URL and stored session before order 1 launches the
     * activity.
     */
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Polls for up to 10 seconds until at least one node matches, and fails with a timeout
     * otherwise.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** Scrolls the screen's list until [target] is shown. */
    private fun scrollTo(target: SemanticsMatcher) {
        waitFor(hasScrollAction())
        // Only the first scrollable node in tree order is used, so on a screen with several lists
        // the first one is scrolled.
        compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(target)
    }

    /** Scrolls the screen's list to the clickable entry [text] and taps it. */
    private fun tap(text: String, click: Boolean = true) {
        // Requiring a click action picks the tappable entry rather than another node with the same
        // text.
        val target = hasText(text) and hasClickAction()
        scrollTo(target)
        // With click false it only proves that the entry can be scrolled to and exists.
        if (click) compose.onNode(target).performClick() else compose.onNode(target).assertExists()
    }

    /**
     * Expects the More entry on screen, then taps the group and the section inside it.
     */
    private fun open(group: String, section: String) {
        compose.onNode(hasText("More") and hasClickAction()).performClick()
        tap(group)
        tap(section)
    }

    /**
     * The value must sit beside a sibling carrying the label, so a figure such as 3 is matched to
     * its own tile and not to any 3 on screen.
     */
    private fun assertKpi(label: String, value: String) = waitFor(hasText(value) and hasAnySibling(hasText(label)))

    /**
     * Paths are compared exactly as the API recorded them, without a leading slash.
     */
    private fun received(method: String, path: String) =
        standIn.api.requests.filter { it.method == method && it.path == path }

    @Test fun moreMenuListsLeadsSettingsEveryModuleGroupProceduralScreensAndLogout() {
        compose.onNode(hasText("More") and hasClickAction()).performClick()
        val entries = listOf("Leads", "Settings", "Clients", "Documents", "Billing", "Trust Accounts", "Remittance",
            "Accounting", "Payments", "CRM", "Staff", "Reports", "Procedural", "Administration", "Security",
            "Briefing", "Risk", "Library", "Logout")
        // Each entry is reached by scrolling the menu and is tappable.
        entries.forEach { tap(it, click = false) }
    }

    @Test fun moduleGroupListsItsSectionsAndOpensTheTappedSection() {
        compose.onNode(hasText("More") and hasClickAction()).performClick()
        tap("Staff")
        compose.waitForText("Staff Directory")
        compose.onNode(hasText("Departments") and hasClickAction()).assertExists()
        tap("Departments")
        compose.waitForText("Finance")
        compose.onNodeWithText("Litigation").assertExists()
        // Exactly one GET, so opening a section does not fetch twice.
        assertEquals(1, received("GET", "staff/departments").size)
    }

    @Test fun sectionListShowsStandInRowsWithTitleSubtitleAmountAndStatus() {
        open("Billing", "Invoices")
        compose.waitForText("INV-1002")
        compose.onNodeWithText("INV-1001").assertExists()
        compose.onNodeWithText("Thabo Dlamini · CV-2025-001").assertExists()
        // substring, because the line goes on after the status.
        compose.onNodeWithText("E12,000.00 · SENT · ", substring = true).assertExists()
        compose.onNodeWithText("E4,500.00 · DRAFT · ", substring = true).assertExists()
        assertEquals(1, received("GET", "billing/invoices").size)
    }

    @Test fun kpisShowRecordsAndTotalAndTheReportSummaryOnInsights() {
        open("Billing", "Invoices")
        assertKpi("Records", "3")
        assertKpi("Total", "E24,500.00")
        // Goes back to the Billing group list, where Financial Insights is another section.
        compose.onNodeWithContentDescription("Back").performClick()
        tap("Financial Insights")
        assertKpi("MTD revenue", "E8,000.00")
        assertKpi("Collection", "40%")
        assertKpi("Utilization", "87%")
        assertKpi("Open matters", "3")
        assertKpi("Records", "4")
        // Checks only that the summary was requested, not how often.
        assertTrue(received("GET", "reports/summary").isNotEmpty())
    }

    @Test fun createDialogPostsForcedKeysAndTheNewTimeEntryAppears() {
        open("Billing", "Time Entries")
        compose.waitForText("Drafting plea")
        compose.onNodeWithContentDescription("Create").performClick()
        // The create dialog labels its fields with the keys they post.
        compose.onNodeWithText("description").performTextInput("Heads of argument")
        compose.onNodeWithText("minutes").performTextInput("90")
        compose.onNodeWithText("Save").performClick()
        // Waits for the dialog titled New: Time Entries to close before looking for the new row.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("New: Time Entries").fetchSemanticsNodes().isEmpty() }
        scrollTo(hasText("Heads of argument"))
        // 90 minutes at the 25000 rateCents in the body: 25000 × 90 / 60 = 37500 cents, shown as
        // E375.00.
        compose.onNodeWithText("E375.00 · UNBILLED", substring = true).assertExists()
        val body = JSONObject(received("POST", "time-entries").single().body)
        assertEquals("Heads of argument", body.getString("description"))
        // get returns an Integer here, so minutes was posted as a JSON number, not as the typed
        // string.
        assertEquals(90, body.get("minutes"))
        assertEquals(25000, body.get("rateCents"))
        assertEquals(true, body.get("billable"))
        // The API now holds 4 time-entry rows, the new one included.
        assertEquals(4, standIn.api.rows("time-entries").size)
        compose.waitForText("Saved")
    }

    @Test fun advancingARemittanceRowPostsTheNextStepAndMovesItsStatus() {
        open("Remittance", "Remittance")
        compose.waitForText("RM-3001")
        // Each tap posts one step and moves the row's status on: to CAPTURED through capture, then
        // to ALLOCATED through allocate.
        compose.onAllNodesWithText("Advance").onFirst().performClick()
        compose.waitForText("E1,500.00 · CAPTURED", substring = true)
        compose.onNodeWithText("Advanced (capture)").assertExists()
        compose.onAllNodesWithText("Advance").onFirst().performClick()
        compose.waitForText("E1,500.00 · ALLOCATED", substring = true)
        assertEquals(1, received("POST", "remittance/rem-1/capture").size)
        assertEquals(1, received("POST", "remittance/rem-1/allocate").size)
        // The API's own row for rem-1 ends in ALLOCATED, not just the screen.
        assertEquals("ALLOCATED", standIn.api.rows("remittance").first { it.getString("id") == "rem-1" }.getString("status"))
    }

    @Test fun enablingMfaPostsShowsANoticeAndTheOverviewFiguresChange() {
        open("Security", "MFA")
        assertKpi("Sessions", "2")
        assertKpi("MFA users", "1")
        compose.waitForText("OPTIONAL")
        // The new figures are checked after Refresh reloads the screen: mode REQUIRED, MFA users 3
        // and audit events 3.
        compose.onNodeWithText("Enable MFA").performClick()
        compose.waitForText("MFA enabled (sandbox)")
        assertEquals(1, received("POST", "security/mfa/enable").size)
        compose.onNodeWithContentDescription("Refresh").performClick()
        compose.waitForText("REQUIRED")
        assertKpi("MFA users", "3")
        assertKpi("Audit events", "3")
    }
}
