/*
 * Builds TimeViewModel from three dependencies: a TimeDraftRepository, a TimeSyncScheduler and a
 * NorleVoApi. Each is kept behind its own provider, and get resolves all three on every call, then
 * passes them to newInstance. newInstance calls the constructor with the arguments in the same
 * order. create wraps three providers without resolving any of them.
 */
package com.norlevo.app.ui.screens.time;

import com.norlevo.app.data.remote.NorleVoApi;
import com.norlevo.app.data.worker.TimeSyncScheduler;
import com.norlevo.app.domain.repository.TimeDraftRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimeViewModel_Factory implements Factory<TimeViewModel> {
  /**
   * The three provider fields are set once in the constructor and only read in get.
   */
  private final Provider<TimeDraftRepository> timeDraftRepositoryProvider;

  private final Provider<TimeSyncScheduler> syncSchedulerProvider;

  private final Provider<NorleVoApi> apiProvider;

  public TimeViewModel_Factory(Provider<TimeDraftRepository> timeDraftRepositoryProvider,
      Provider<TimeSyncScheduler> syncSchedulerProvider, Provider<NorleVoApi> apiProvider) {
    this.timeDraftRepositoryProvider = timeDraftRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public TimeViewModel get() {
    // Java evaluates arguments left to right, so the repository is resolved first, then the
    // scheduler, then the API. If one provider throws, the ones after it are not asked and no view
    // model is built.
    return newInstance(timeDraftRepositoryProvider.get(), syncSchedulerProvider.get(), apiProvider.get());
  }

  public static TimeViewModel_Factory create(
      Provider<TimeDraftRepository> timeDraftRepositoryProvider,
      Provider<TimeSyncScheduler> syncSchedulerProvider, Provider<NorleVoApi> apiProvider) {
    return new TimeViewModel_Factory(timeDraftRepositoryProvider, syncSchedulerProvider, apiProvider);
  }

  /**
   * Builds a TimeViewModel directly from ready objects, with the argument order matching the
   * constructor.
   */
  public static TimeViewModel newInstance(TimeDraftRepository timeDraftRepository,
      TimeSyncScheduler syncScheduler, NorleVoApi api) {
    return new TimeViewModel(timeDraftRepository, syncScheduler, api);
  }
}
