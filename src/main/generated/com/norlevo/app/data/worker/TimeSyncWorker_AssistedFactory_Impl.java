/*
 * Implements TimeSyncWorker_AssistedFactory by forwarding create to TimeSyncWorker_Factory.get,
 * which adds the injected dependencies to the caller's Context and WorkerParameters. Each of the
 * two static methods wraps one new instance in an InstanceFactory, so the returned provider hands
 * back that same object on every call.
 */
package com.norlevo.app.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class TimeSyncWorker_AssistedFactory_Impl implements TimeSyncWorker_AssistedFactory {
  private final TimeSyncWorker_Factory delegateFactory;

  TimeSyncWorker_AssistedFactory_Impl(TimeSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TimeSyncWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  public static Provider<TimeSyncWorker_AssistedFactory> create(
      TimeSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new TimeSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Does the same as create above, but the return type is dagger.internal.Provider instead of
   * javax.inject.Provider.
   */
  public static dagger.internal.Provider<TimeSyncWorker_AssistedFactory> createFactoryProvider(
      TimeSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new TimeSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
