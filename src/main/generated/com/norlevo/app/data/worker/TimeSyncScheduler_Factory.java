/*
 * Supplies TimeSyncScheduler instances: get() fetches a Context from the stored provider and hands
 * it to newInstance, which calls the constructor.
 */
package com.norlevo.app.data.worker;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimeSyncScheduler_Factory implements Factory<TimeSyncScheduler> {
  private final Provider<Context> contextProvider;

  public TimeSyncScheduler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TimeSyncScheduler get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Gives the same result as calling the public constructor: each call yields a new factory that
   * holds the given provider.
   */
  public static TimeSyncScheduler_Factory create(Provider<Context> contextProvider) {
    return new TimeSyncScheduler_Factory(contextProvider);
  }

  public static TimeSyncScheduler newInstance(Context context) {
    return new TimeSyncScheduler(context);
  }
}
