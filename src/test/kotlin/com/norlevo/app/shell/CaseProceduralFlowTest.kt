package com.norlevo.app.shell

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlevo.app.MainActivity
import com.norlevo.app.StandInRule
import com.norlevo.app.assertShown
import com.norlevo.app.waitForText
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The Procedural tab of a case: timeline, next action, compliance, step completion and the ruleset wizard. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1800dp")
class CaseProceduralFlowTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Each wait is needed because the next tap targets text that only appears after a load.
     */
    private fun openProceduralTab(caseTitle: String) {
        compose.onNodeWithText("Cases").performClick()
        compose.waitForText(caseTitle)
        compose.onNodeWithText(caseTitle).performClick()
        compose.waitForText("Procedural")
        compose.onNodeWithText("Procedural").performClick()
    }

    private fun step(id: String): JSONObject = standIn.api.rows("steps").first { it.getString("id") == id }

    @Test fun proceduralTabShowsTimelineNextActionAndComplianceAndCompletingAStepUpdatesThem() {
        openProceduralTab("Dlamini v Metro Insurers")
        compose.waitForText("Compliance: 70%")
        val due = step("step-3").getString("dueAt")
        compose.assertShown("Compliance: 70%", "Risk: MEDIUM", "Next action", "File plea", "Due: $due",
            "Rule 22: Plea within 21 days of notice of intention to defend.", "Timeline")
        // A timeline line is status, due date and rule joined by " · ".
        compose.assertShown("File plea", "PENDING · Due: $due · Rule 22")
        compose.assertShown("Serve discovery notice", "BLOCKED · Due: ${step("step-5").getString("dueAt")} · Rule 35(3)",
            "Blocked: Waits for the discovery affidavit.")

        // Several steps have a Complete button, so the one beside "File plea" is chosen through
        // its sibling text.
        compose.onNode(hasText("Complete") and hasAnySibling(hasText("File plea"))).performClick()
        // Waiting on the new compliance value makes sure the reload after completion has finished
        // before the next asserts.
        compose.waitForText("Compliance: 100%")
        compose.assertShown("Risk: LOW", "Next action", "File discovery affidavit")
        compose.assertShown("File plea", "COMPLETED · Due: $due · Rule 22")
        // single also proves that loading the tab sent no POST of its own.
        val post = standIn.api.requests.single { it.method == "POST" }
        assertEquals("cases/case-1/procedural/steps/step-3/complete", post.path)
        assertEquals(true, JSONObject(post.body).getBoolean("verified"))
        assertEquals("COMPLETED", step("step-3").getString("status"))
    }

    @Test fun caseWithoutRulesetOpensWizardAndActivationBuildsItsTimeline() {
        openProceduralTab("Estate of the late J. Simelane")
        // A case with no active ruleset shows the court and matter-type wizard instead of a
        // timeline.
        compose.waitForText("Select court")
        compose.onNodeWithText("No procedural ruleset is active", substring = true).assertExists()

        // Activate without a court and a matter type does nothing.
        compose.onNodeWithText("Activate").performClick()
        compose.onNodeWithText("Select court").assertExists()
        // With nothing chosen, Activate sends no request and the wizard stays.
        assertTrue(standIn.api.requests.none { it.method == "POST" })

        // Radio order: courts (High Court, Magistrates), then matter types (Civil action, Motion application).
        val radios = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))
        // Index 1 is Magistrates and index 3 is Motion application, which the POST must carry as
        // court-2 and mt-2.
        radios[1].performClick()
        radios[3].performClick()
        compose.onNodeWithText("Activate").performClick()

        compose.waitForText("Serve application")
        val first = standIn.api.rows("steps").first { it.getString("caseId") == "case-2" }
        compose.assertShown("File notice of motion", "PENDING · Due: ${first.getString("dueAt")} · Rule 55")
        compose.onNodeWithText("Select court").assertDoesNotExist()
        val post = standIn.api.requests.single { it.method == "POST" }
        assertEquals("cases/case-2/activate-ruleset", post.path)
        assertEquals("court-2", JSONObject(post.body).getString("courtId"))
        assertEquals("mt-2", JSONObject(post.body).getString("matterTypeId"))
        assertEquals(2, standIn.api.rows("steps").count { it.getString("caseId") == "case-2" })
    }
}
