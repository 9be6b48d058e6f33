/*
 * Tests the Time tab: the server's entry list, the timer and manual entry, which store drafts
 * locally and queue sync work, the Sync button, and how durations are rounded to minutes. It also
 * defines appDrafts and waitOnIdle, which the other tests in this package use. Drafts are read
 * back through appDrafts, the unique work named time_sync through WorkManager, and posted entries
 * through standIn.api.
 */
package com.norlevo.app.work

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.norlevo.app.MainActivity
import com.norlevo.app.StandInRule
import com.norlevo.app.data.local.NorleVoDatabase
import com.norlevo.app.data.local.dao.TimeDraftDao
import com.norlevo.app.data.local.entity.TimeDraftEntity
import com.norlevo.app.ui.screens.time.TimeViewModel
import com.norlevo.app.openTab
import com.norlevo.app.waitForText
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Opens the app's own draft database file (a second Room instance) and runs [block] on its DAO. */
internal fun <T> appDrafts(context: Context, block: suspend (TimeDraftDao) -> T): T {
    // Uses the same file name, norlevo.db, so this instance sees the app's rows, and finally
    // closes it even when block throws.
    val db = Room.databaseBuilder(context, NorleVoDatabase::class.java, "norlevo.db").build()
    try {
        // runBlocking makes the caller wait on its own thread for block's suspend DAO calls.
        return runBlocking { block(db.timeDraftDao()) }
    } finally {
        db.close()
    }
}

/** Waits for [condition], letting the main looper run between checks (plain waitUntil only sleeps). */
internal fun AndroidComposeTestRule<*, *>.waitOnIdle(condition: () -> Boolean) = waitUntil(10_000) { runOnIdle(condition) }

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp")
class TimeTrackerTest {
    @get:Rule(order = 0) val standIn = StandInRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun openTime() {
        compose.openTab("Time")
        compose.waitForText("Drafting plea")
    }

    /**
     * runOnIdle lets pending UI work settle, then takes TimeViewModel from the activity's
     * ViewModelStore.
     */
    private fun viewModel() = compose.runOnIdle { ViewModelProvider(compose.activity)[TimeViewModel::class.java] }

    /**
     * Reads the table as it stands, as the first value observeAll emits.
     */
    private fun drafts(): List<TimeDraftEntity> = appDrafts(standIn.app) { it.observeAll().first() }

    /**
     * single() fails unless exactly one time_sync work item exists, and get() blocks until the
     * future completes.
     */
    private fun syncWork(): WorkInfo = WorkManager.getInstance(standIn.app).getWorkInfosForUniqueWork("time_sync").get().single()

    private fun posts() = standIn.api.requests.filter { it.method == "POST" && it.path == "time-entries" }

    @Test fun remoteListShowsServerTimeEntries() {
        openTime()
        compose.onNodeWithText("Contract review").assertExists()
        compose.onNodeWithText("Internal file note").assertExists()
        compose.onNodeWithText("case-1 • ", substring = true).assertExists()
        assertTrue(standIn.api.requests.any { it.method == "GET" && it.path == "time-entries" })
    }

    @Test fun stoppingTimerStoresPendingDraftAndQueuesSync() {
        openTime()
        compose.onNodeWithText("What are you working on?").performTextInput("Drafting affidavit")
        compose.onNodeWithText("Case ID").performTextInput("case-2")
        compose.onNodeWithText("Start").performClick()
        compose.waitForText("Stop")
        compose.onNodeWithText("Stop").performClick()
        // Start and Stop run with no clock advance, yet 1 minute is stored, as the rounding test
        // explains.
        compose.waitForText("Saved to offline queue (1 min)")
        compose.waitForText("case-2 • Pending")
        compose.onNodeWithText("Drafting affidavit").assertExists()
        val draft = drafts().single()
        assertEquals("PENDING", draft.syncStatus)
        assertEquals(1, draft.durationMinutes)
        assertTrue(draft.billable)
        assertNotNull(draft.startedAt)
        // The sync work is queued but has not run, so no POST has been recorded yet.
        assertEquals(WorkInfo.State.ENQUEUED, syncWork().state)
        assertTrue(posts().isEmpty())
    }

    @Test fun aSecondTapWhileTheStopIsStillSavingQueuesNoSecondDraft() {
        openTime()
        val vm = viewModel()
        fun timed(label: String, stops: Int) {
            compose.runOnIdle { vm.updateDescription(label); vm.toggleTimer() }
            // A second connection holds the write lock, so the first stop's save is still pending in
            // Room while the other taps run.
            val lock = Room.databaseBuilder(standIn.app, NorleVoDatabase::class.java, "norlevo.db").build()
            lock.openHelper.writableDatabase.beginTransaction()
            // With stops = 2, the second toggle comes while the first stop's save is still
            // blocked, and it must not lead to a second draft.
            compose.runOnIdle { repeat(stops) { vm.toggleTimer() } }
            // Ending the transaction and closing the connection release the lock, so the blocked
            // save can finish.
            lock.openHelper.writableDatabase.endTransaction()
            lock.close()
            // Waits until the timer is off and a draft with this label exists.
            compose.waitOnIdle { !vm.ui.value.running && drafts().any { it.description == label } }
        }
        timed("Once", 2)
        // Drafts are written in order, so a second "Once" would be stored before this one.
        timed("Later", 1)
        // Sorting takes the table's order out of the check, and the two-element result shows that
        // the double tap stored only one Once.
        assertEquals(listOf("Later", "Once"), drafts().map { it.description }.sorted())
    }

    @Test fun manualEntryStoresPendingDraftAndQueuesSync() {
        openTime()
        val vm = viewModel()
        // All four calls run in one idle step, so saveManualEntry sees the description, case and
        // billable flag set just before it.
        compose.runOnIdle {
            vm.updateDescription("Phone call with client")
            vm.updateCaseId("case-3")
            vm.setBillable(false)
            vm.saveManualEntry()
        }
        // The screen's own view model watches the same table.
        compose.waitForText("case-3 • Pending")
        compose.onNodeWithText("Phone call with client").assertExists()
        assertEquals("Draft queued for sync", vm.ui.value.message)
        val draft = drafts().single()
        // No timer ran here, yet 1 minute is stored, so a manual entry with no elapsed time is
        // saved as one minute.
        assertEquals(1, draft.durationMinutes)
        assertFalse(draft.billable)
        assertNotNull(draft.startedAt)
        assertEquals(WorkInfo.State.ENQUEUED, syncWork().state)
    }

    @Test fun syncButtonPostsStoredDraftAndMarksItSynced() {
        openTime()
        // A draft already in the queue with no sync scheduled, so only the button can start one.
        appDrafts(standIn.app) {
            it.upsert(TimeDraftEntity("local-1", "case-1", "Research memo", 45, true, null, 1L, "PENDING"))
        }
        compose.onNodeWithText("Sync").performClick()
        compose.waitForText("Sync requested")
        // The test driver marks the work's constraints as met, so the work can run.
        WorkManagerTestInitHelper.getTestDriver(standIn.app)!!.setAllConstraintsMet(syncWork().id)
        compose.waitForText("case-1 • Synced")
        val stored = standIn.api.rows("time-entries").single { it.optString("description") == "Research memo" }
        assertEquals(45, stored.getInt("minutes"))
        assertEquals("case-1", stored.getString("caseId"))
        assertEquals(25000, stored.getInt("rateCents"))
        val draft = drafts().single()
        assertEquals("SYNCED", draft.syncStatus)
        // The draft's remoteId matches the id of the server row.
        assertEquals(stored.getString("id"), draft.remoteId)
        assertNull(draft.lastError)
    }

    // Instrumenting the view model's package lets Robolectric's clock drive its System.currentTimeMillis.
    @Config(instrumentedPackages = ["com.norlevo.app.ui.screens.time"])
    @Test fun timerRoundsUpToWholeMinutesWhileManualEntryRoundsDown() {
        openTime()
        val vm = viewModel()
        // The shadow main looper lets idleFor move the clock forward by exact seconds.
        val looper = shadowOf(Looper.getMainLooper())
        // Starts the timer, moves the clock forward, checks elapsedSeconds and stops the timer,
        // then waits until the view model reports it stopped.
        fun timed(label: String, seconds: Long) {
            compose.runOnIdle { vm.updateDescription(label); vm.toggleTimer() }
            looper.idleFor(Duration.ofSeconds(seconds))
            compose.runOnIdle { assertEquals(seconds, vm.ui.value.elapsedSeconds); vm.toggleTimer() }
            compose.waitOnIdle { !vm.ui.value.running }
        }
        // Worked values checked at the end: 0 s and 60 s give 1 minute and 61 s gives 2, so the
        // timer rounds up, with at least one minute.
        timed("t0", 0)
        timed("t60", 60)
        timed("t61", 61)
        // The timer is started for m119 and saved as a manual entry at 119 s instead of being
        // stopped, and 1 minute is stored, so manual entries round down.
        compose.runOnIdle { vm.updateDescription("m119"); vm.toggleTimer() }
        looper.idleFor(Duration.ofSeconds(119))
        compose.runOnIdle { assertEquals(119L, vm.ui.value.elapsedSeconds); vm.saveManualEntry() }
        compose.waitForText("m119")
        compose.runOnIdle { vm.updateDescription("m120") }
        // The timer kept running through the manual save: one more second brings elapsedSeconds to
        // 120, which gives 2 minutes.
        looper.idleFor(Duration.ofSeconds(1))
        compose.runOnIdle { assertEquals(120L, vm.ui.value.elapsedSeconds); vm.saveManualEntry() }
        compose.waitForText("m120")
        // associate keys by description, so each label is expected to be stored once.
        val minutes = drafts().associate { it.description to it.durationMinutes }
        assertEquals(mapOf("t0" to 1, "t60" to 1, "t61" to 2, "m119" to 1, "m120" to 2), minutes)
    }
}
