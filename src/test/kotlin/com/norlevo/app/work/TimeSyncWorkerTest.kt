/*
 * Follows one draft, written straight into the app's database file, through three runs of the
 * worker. The first run is refused, the second succeeds after a session is saved, and the third
 * must not post the draft again. After each run the test checks the returned Result, the draft's
 * stored status, error and remote id, and the time-entries rows and POSTs that standIn.api
 * recorded.
 */
package com.norlevo.app.work

import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.norlevo.app.StandInRule
import com.norlevo.app.data.local.TokenStore
import com.norlevo.app.data.local.entity.TimeDraftEntity
import com.norlevo.app.data.worker.TimeSyncWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The sync worker as WorkManager builds it (the app's HiltWorkerFactory), against the stand-in. */
@RunWith(AndroidJUnit4::class)
class TimeSyncWorkerTest {
    @get:Rule val standIn = StandInRule(signedIn = false)

    private fun runWorker(): ListenableWorker.Result = runBlocking {
        // runBlocking waits for doWork and hands back its Result.
        TestListenableWorkerBuilder<TimeSyncWorker>(standIn.app).setWorkerFactory(standIn.app.workerFactory).build().doWork()
    }

    /**
     * The !! fails the test if the draft row is missing.
     */
    private fun draft(id: String) = appDrafts(standIn.app) { it.getById(id) }!!

    @Test fun refusedDraftIsMarkedFailedAndSyncedOnTheNextRun() {
        appDrafts(standIn.app) {
            it.upsert(TimeDraftEntity("local-a", "case-2", "Estate inventory", 30, false, "2024-05-01T08:00:00Z", 1L, "PENDING"))
        }
        // No session: the API answers 401, so the draft fails, keeps the error and the run asks for a retry.
        assertEquals(ListenableWorker.Result.retry(), runWorker())
        val failed = draft("local-a")
        assertEquals("FAILED", failed.syncStatus)
        // The stored error is also the assertion message, so a failure shows what was saved.
        assertTrue(failed.lastError!!, failed.lastError!!.contains("401"))
        assertTrue(standIn.api.rows("time-entries").none { it.optString("description") == "Estate inventory" })

        // A session with the server's token and an empty JSON object is enough for the next run to
        // be authorised.
        runBlocking { TokenStore(standIn.app).saveSession(standIn.api.accessToken, "{}") }
        assertEquals(ListenableWorker.Result.success(), runWorker())
        val stored = standIn.api.rows("time-entries").single { it.optString("description") == "Estate inventory" }
        val synced = draft("local-a")
        assertEquals("SYNCED", synced.syncStatus)
        // The draft's remoteId is the id the server gave the new row.
        assertEquals(stored.getString("id"), synced.remoteId)
        assertNull(synced.lastError)
        val body = standIn.api.requests.last { it.method == "POST" && it.path == "time-entries" }.body
        assertTrue(body, body.contains("\"minutes\":30") && body.contains("\"billable\":false") && body.contains("\"caseId\":\"case-2\""))
        // A synced draft is not posted again.
        assertEquals(ListenableWorker.Result.success(), runWorker())
        // There are two POSTs in total, the refused one and the accepted one, and the third run
        // sent none.
        assertEquals(2, standIn.api.requests.count { it.method == "POST" && it.path == "time-entries" })
    }
}
