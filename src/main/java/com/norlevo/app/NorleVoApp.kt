/*
 * Application class that starts Hilt and gives WorkManager a configuration with Hilt's worker
 * factory, so workers can get injected dependencies.
 */
package com.norlevo.app

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class NorleVoApp : Hilt_NorleVoApp(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Reading this before Hilt injects workerFactory throws, because the field is lateinit.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
