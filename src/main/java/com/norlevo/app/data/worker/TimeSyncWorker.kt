/*
 * Drafts are read once when the run starts, oldest first, so a draft saved during a run waits for
 * the next run. Results go back through TimeDraftRepository, and a retry uses the exponential
 * backoff that TimeSyncScheduler sets.
 */
package com.norlevo.app.data.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.norlevo.app.data.local.dao.TimeDraftDao
import com.norlevo.app.data.remote.NorleVoApi
import com.norlevo.app.data.remote.dto.TimeEntryRequest
import com.norlevo.app.domain.repository.TimeDraftRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Posts every pending or failed time draft. One failure does not stop the others; the run is
 * retried if any draft failed.
 */
@HiltWorker
class TimeSyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val dao: TimeDraftDao,
    private val api: NorleVoApi,
    private val timeDraftRepository: TimeDraftRepository,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        var anyFailed = false
        for (draft in dao.pendingOrFailed()) {
            try {
                val created = api.createTimeEntry(
                    TimeEntryRequest(
                        caseId = draft.caseId,
                        description = draft.description,
                        durationMinutes = draft.durationMinutes,
                        billable = draft.billable,
                        startedAt = draft.startedAt,
                    ),
                )
                timeDraftRepository.markSynced(draft.localId, created.id)
            } catch (e: Exception) {
                // e.message may be null, so the stored error can be null.
                timeDraftRepository.markFailed(draft.localId, e.message)
                anyFailed = true
            }
        }
        // Result.retry makes WorkManager run doWork again after the backoff. That run queries the
        // DAO afresh, so it takes every draft still pending or failed.
        return if (anyFailed) Result.retry() else Result.success()
    }
}
