/*
 * Registers the TimeSyncWorker assisted factory in a string-keyed map of worker factories, so a
 * lookup by the worker's fully qualified class name finds the factory.
 */
package com.norlevo.app.data.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface TimeSyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.norlevo.app.data.worker.TimeSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(TimeSyncWorker_AssistedFactory factory);
}
