/*
 * Declares a local time-entry draft queue: enqueueDraft returns the created TimeEntry,
 * observeDrafts streams the list, and drafts are addressed by localId for markSynced, markFailed
 * and deleteDraft.
 */
package com.norlevo.app.domain.repository

import com.norlevo.app.domain.model.TimeEntry
import kotlinx.coroutines.flow.Flow

interface TimeDraftRepository {
    fun observeDrafts(): Flow<List<TimeEntry>>
    suspend fun pendingDrafts(): List<TimeEntry>
    suspend fun enqueueDraft(
        caseId: String?,
        description: String,
        durationMinutes: Int,
        billable: Boolean,
        startedAt: String?,
    ): TimeEntry
    suspend fun markSynced(localId: String, remoteId: String?)
    suspend fun markFailed(localId: String, error: String?)
    suspend fun deleteDraft(localId: String)
}
