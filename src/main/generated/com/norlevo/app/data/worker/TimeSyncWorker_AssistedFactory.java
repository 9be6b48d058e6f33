/*
 * Declares the assisted factory that builds a TimeSyncWorker from a Context and WorkerParameters
 * supplied at creation time.
 */
package com.norlevo.app.data.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface TimeSyncWorker_AssistedFactory extends WorkerAssistedFactory<TimeSyncWorker> {
}
