package com.norlevo.app.data.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TimeSyncScheduler @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Queues one sync run for when the network is up. KEEP leaves a queued or running sync alone
     * (cancelling one mid-post could send an entry twice); each run reads the queue afresh.
     */
    fun enqueueSync() {
        val request = OneTimeWorkRequestBuilder<TimeSyncWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork("time_sync", ExistingWorkPolicy.KEEP, request)
    }
}
