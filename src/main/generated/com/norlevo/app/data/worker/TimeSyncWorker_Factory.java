/*
 * Builds TimeSyncWorker objects by combining the per-run Context and WorkerParameters with three
 * injected dependencies: a TimeDraftDao, a NorleVoApi and a TimeDraftRepository. It does not
 * implement Factory, because get needs those two runtime arguments.
 * TimeSyncWorker_AssistedFactory_Impl calls get for it.
 */
package com.norlevo.app.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.norlevo.app.data.local.dao.TimeDraftDao;
import com.norlevo.app.data.remote.NorleVoApi;
import com.norlevo.app.domain.repository.TimeDraftRepository;

import javax.inject.Provider;

public final class TimeSyncWorker_Factory {
  private final Provider<TimeDraftDao> daoProvider;

  private final Provider<NorleVoApi> apiProvider;

  private final Provider<TimeDraftRepository> timeDraftRepositoryProvider;

  public TimeSyncWorker_Factory(Provider<TimeDraftDao> daoProvider,
      Provider<NorleVoApi> apiProvider, Provider<TimeDraftRepository> timeDraftRepositoryProvider) {
    this.daoProvider = daoProvider;
    this.apiProvider = apiProvider;
    this.timeDraftRepositoryProvider = timeDraftRepositoryProvider;
  }

  /**
   * Each call asks all three providers again, so the worker receives whatever instance each
   * binding yields at that moment.
   */
  public TimeSyncWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, daoProvider.get(), apiProvider.get(), timeDraftRepositoryProvider.get());
  }

  public static TimeSyncWorker_Factory create(Provider<TimeDraftDao> daoProvider,
      Provider<NorleVoApi> apiProvider, Provider<TimeDraftRepository> timeDraftRepositoryProvider) {
    return new TimeSyncWorker_Factory(daoProvider, apiProvider, timeDraftRepositoryProvider);
  }

  /**
   * Parameters follow the TimeSyncWorker constructor order: the two per-run values come first,
   * then the three dependencies.
   */
  public static TimeSyncWorker newInstance(Context appContext, WorkerParameters params,
      TimeDraftDao dao, NorleVoApi api, TimeDraftRepository timeDraftRepository) {
    return new TimeSyncWorker(appContext, params, dao, api, timeDraftRepository);
  }
}
