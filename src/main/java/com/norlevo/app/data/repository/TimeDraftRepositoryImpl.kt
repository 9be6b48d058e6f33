/*
 * Stores time entries as local drafts tagged with a sync status, mapping each stored row to a
 * domain TimeEntry on the way out. enqueueDraft creates a draft as PENDING, pendingDrafts reads
 * back drafts awaiting sync, and markSynced or markFailed record each attempt's outcome on the
 * stored row.
 */
package com.norlevo.app.data.repository

import com.norlevo.app.data.local.dao.TimeDraftDao
import com.norlevo.app.data.local.entity.TimeDraftEntity
import com.norlevo.app.domain.model.TimeEntry
import com.norlevo.app.domain.repository.TimeDraftRepository
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class TimeDraftRepositoryImpl @Inject constructor(
    private val dao: TimeDraftDao
) : TimeDraftRepository {

    override fun observeDrafts(): Flow<List<TimeEntry>> = dao.observeAll().map { list -> list.map { it.toDomain() } }

    override suspend fun enqueueDraft(
        caseId: String?,
        description: String,
        durationMinutes: Int,
        billable: Boolean,
        startedAt: String?
    ): TimeEntry {
        // localId is a random UUID made on the device, so the draft has an identity before any
        // remoteId exists.
        val entity = TimeDraftEntity(
            localId = UUID.randomUUID().toString(),
            caseId = caseId,
            description = description,
            durationMinutes = durationMinutes,
            billable = billable,
            startedAt = startedAt,
            createdAt = System.currentTimeMillis(),
            syncStatus = "PENDING"
        )
        dao.upsert(entity)
        return entity.toDomain()
    }

    override suspend fun pendingDrafts(): List<TimeEntry> = dao.pendingOrFailed().map { it.toDomain() }

    override suspend fun markSynced(localId: String, remoteId: String?) {
        // An unknown localId returns quietly instead of throwing.
        val current = dao.getById(localId) ?: return
        // Clearing lastError keeps an earlier failure message from lingering on a synced draft.
        dao.update(current.copy(syncStatus = "SYNCED", remoteId = remoteId, lastError = null))
    }

    override suspend fun markFailed(localId: String, error: String?) {
        val current = dao.getById(localId) ?: return
        // remoteId is left as it was; only the status and error change.
        dao.update(current.copy(syncStatus = "FAILED", lastError = error))
    }

    override suspend fun deleteDraft(localId: String) {
        dao.delete(localId)
    }
}
