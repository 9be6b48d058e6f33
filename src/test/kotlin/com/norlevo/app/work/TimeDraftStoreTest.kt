/*
 * Each test gets a new in-memory NorleVoDatabase, because JUnit creates a new instance for every
 * test, and @After closes it. draft() builds rows that differ only in id, createdAt and status.
 * The first two tests call the DAO directly. The third goes through TimeDraftRepositoryImpl, where
 * markFailed and markSynced must change status, error and remote id for a known id and write
 * nothing for an unknown one.
 */
package com.norlevo.app.work

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norlevo.app.data.local.NorleVoDatabase
import com.norlevo.app.data.local.entity.TimeDraftEntity
import com.norlevo.app.data.repository.TimeDraftRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/** The Room draft table (generated DAO, in memory) and the repository's sync bookkeeping on it. */
@RunWith(AndroidJUnit4::class)
class TimeDraftStoreTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), NorleVoDatabase::class.java).build()
    private val dao = db.timeDraftDao()

    @After fun close() = db.close()

    private fun draft(id: String, createdAt: Long, status: String) =
        TimeDraftEntity(id, null, "work $id", 15, true, null, createdAt, status)

    /**
     * Reads the table as it stands, as the first value observeAll emits, so it can be compared
     * before and after a change.
     */
    private fun all() = runBlocking { dao.observeAll().first() }

    @Test fun pendingOrFailedIsOldestFirstAndSkipsSynced() = runBlocking {
        dao.upsert(draft("new", 300, "PENDING"))
        dao.upsert(draft("done", 100, "SYNCED"))
        dao.upsert(draft("failed", 200, "FAILED"))
        dao.upsert(draft("old", 50, "PENDING"))
        // The SYNCED row is left out, and the rest come in createdAt order (50, 200, 300) whatever
        // order they were inserted in.
        assertEquals(listOf("old", "failed", "new"), dao.pendingOrFailed().map { it.localId })
    }

    @Test fun updateOfUnknownIdChangesNothingAndDeleteRemovesOnlyThatRow() = runBlocking {
        dao.upsert(draft("a", 1, "PENDING"))
        dao.upsert(draft("b", 2, "PENDING"))
        val before = all()
        // update() with an id that is not in the table leaves every row as it was.
        dao.update(draft("ghost", 3, "SYNCED"))
        assertEquals(before, all())
        dao.delete("a")
        assertEquals(listOf("b"), all().map { it.localId })
        // getById returns null for a deleted id.
        assertNull(dao.getById("a"))
    }

    @Test fun markFailedThenSyncedClearsErrorAndUnknownIdsWriteNothing() = runBlocking {
        val repo = TimeDraftRepositoryImpl(dao)
        val id = repo.enqueueDraft("case-1", "Call", 5, true, null).localId
        repo.markFailed(id, "HTTP 500")
        dao.getById(id)!!.let {
            assertEquals("FAILED", it.syncStatus)
            assertEquals("HTTP 500", it.lastError)
        }
        // A FAILED draft is still listed by pendingDrafts.
        assertEquals(listOf(id), repo.pendingDrafts().map { it.localId })
        repo.markSynced(id, "te-9")
        dao.getById(id)!!.let {
            assertEquals("SYNCED", it.syncStatus)
            assertEquals("te-9", it.remoteId)
            // markSynced also clears the lastError left by markFailed.
            assertNull(it.lastError)
        }
        val before = all()
        repo.markSynced("unknown", "te-10")
        repo.markFailed("unknown", "boom")
        // Neither call on an unknown id adds or changes a row.
        assertEquals(before, all())
    }
}
