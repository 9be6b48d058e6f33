/*
 * Exercises the Tasks tab: the list, local search, the View, Edit and Delete items of the row
 * menu, and TasksViewModel.filtered called directly. Each UI step is followed by waitForText or
 * gone, because results arrive after the action. The assertions then look at the requests and
 * stored rows of standIn.api, which lets a test tell a local filter from a refetch and check the
 * exact PATCH body. The tests rely on four tasks, task-1 to task-4, where task-1 is File plea and
 * task-4 is Archive closed file.
 */
package com.norlevo.app.work

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlevo.app.MainActivity
import com.norlevo.app.StandInRule
import com.norlevo.app.ui.screens.tasks.TasksViewModel
import com.norlevo.app.openTab
import com.norlevo.app.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TasksFlowTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun openTasks() {
        compose.openTab("Tasks")
        compose.waitForText("File plea")
    }

    /**
     * Scrolls the list until a node with the title exists, then clicks the More icon that is a
     * sibling of that title, then picks the menu item, so a row lower in the list can be reached.
     */
    private fun rowMenu(title: String, item: String) {
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(title))
        compose.onNode(hasContentDescription("More") and hasAnySibling(hasText(title))).performClick()
        compose.onNodeWithText(item).performClick()
    }

    /**
     * Waits up to 10 seconds until no node has this text; waitUntil throws a timeout error if the
     * text never goes away.
     */
    private fun gone(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()
    }

    private fun calls(method: String, path: String) = standIn.api.requests.filter { it.method == method && it.path == path }

    @Test fun tasksTabListsTasksFromServer() {
        openTasks()
        compose.onNodeWithText("IN_PROGRESS · MEDIUM").assertExists()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Archive closed file"))
        // There is still a single GET tasks, so opening the tab and scrolling did not fetch again.
        assertEquals(1, calls("GET", "tasks").size)
    }

    @Test fun searchFiltersLocallyWithoutRefetching() {
        openTasks()
        compose.onNodeWithText("Search tasks").performTextInput("death")
        // Typing death must hide File plea while the task whose title contains death stays.
        gone("File plea")
        compose.onNodeWithText("Collect death certificate").assertExists()
        compose.onNodeWithText("Search tasks").performTextReplacement("nothing like this")
        compose.waitForText("No matching tasks")
        // Still one GET tasks: search and the empty result are both worked out from the list
        // already loaded.
        assertEquals(1, calls("GET", "tasks").size)
    }

    @Test fun viewShowsReadOnlyDetailsAndCloses() {
        openTasks()
        rowMenu("File plea", "View")
        compose.waitForText("Plea due at the High Court.")
        compose.onNodeWithText("Status: OPEN").assertExists()
        compose.onNodeWithText("Priority: HIGH").assertExists()
        compose.onNodeWithText("Close").performClick()
        gone("Status: OPEN")
        // No request under tasks/ was made, so View shows only what the list already holds.
        assertTrue(standIn.api.requests.none { it.path.startsWith("tasks/") })
    }

    @Test fun editPatchesTitleAndStatusThenRefreshesList() {
        openTasks()
        rowMenu("File plea", "Edit")
        compose.waitForText("Edit task")
        compose.onNode(hasSetTextAction() and hasText("Title")).performTextReplacement("File amended plea")
        compose.onNode(hasSetTextAction() and hasText("Status")).performTextReplacement("DONE")
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Task updated")
        compose.waitForText("DONE · HIGH")
        compose.onNodeWithText("File amended plea").assertExists()
        compose.onNodeWithText("Edit task").assertDoesNotExist()
        val patch = calls("PATCH", "tasks/task-1").single()
        // The body must hold exactly title then status, in that order, with no other field.
        assertEquals("{\"title\":\"File amended plea\",\"status\":\"DONE\"}", patch.body)
        // The second GET tasks is the refresh after the save.
        assertEquals(2, calls("GET", "tasks").size)
        // rows() reads the server's stored copy, which shows the change was kept there and not
        // only on screen.
        val stored = standIn.api.rows("tasks").first { it.getString("id") == "task-1" }
        assertEquals("DONE", stored.getString("status"))
    }

    @Test fun cancelEditDropsBackToReadOnlyViewWithoutSaving() {
        openTasks()
        rowMenu("Draft letter of demand", "Edit")
        compose.waitForText("Edit task")
        compose.onNode(hasSetTextAction() and hasText("Title")).performTextReplacement("Never saved")
        compose.onNodeWithText("Cancel").performClick()
        // Cancel returns to the read-only view of the same task, not to the list.
        compose.waitForText("Status: IN_PROGRESS")
        compose.onNodeWithText("No description").assertExists()
        compose.onNodeWithText("Edit task").assertDoesNotExist()
        assertTrue(standIn.api.requests.none { it.method == "PATCH" })
    }

    @Test fun deleteRemovesTaskOnServerAndScreen() {
        openTasks()
        rowMenu("Archive closed file", "Delete")
        compose.waitForText("Task deleted")
        gone("Archive closed file")
        assertEquals(1, calls("DELETE", "tasks/task-4").size)
        // The remaining rows keep their order, with task-4 gone.
        assertEquals(listOf("task-1", "task-2", "task-3"), standIn.api.rows("tasks").map { it.getString("id") })
    }

    @Test fun filteredMatchesTitleStatusAndDescriptionIgnoringCase() {
        openTasks()
        // Takes TasksViewModel from the activity's ViewModelStore, then waits until it holds all
        // four tasks before querying.
        val vm = compose.runOnIdle { ViewModelProvider(compose.activity)[TasksViewModel::class.java] }
        compose.waitOnIdle { vm.ui.value.tasks.size == 4 }
        // Sets the query and reads filtered() in the same idle step, so each result matches that
        // query.
        fun ids(query: String): List<String> = compose.runOnIdle {
            vm.onQueryChange(query)
            vm.filtered().map { it.id }
        }
        assertEquals(listOf("task-2"), ids("Letter"))              // title, mixed case
        assertEquals(listOf("task-2"), ids("in_progress"))         // status, lower case
        assertEquals(listOf("task-3"), ids("CERTIFIED"))           // description only
        assertEquals(listOf("task-1"), ids("  plea  "))            // trimmed
        // A phrase that matches nothing gives an empty list, while the blank query below trims to
        // nothing and returns every task in list order.
        assertEquals(emptyList<String>(), ids("court order"))
        assertEquals(listOf("task-1", "task-2", "task-3", "task-4"), ids("   "))
    }
}
