/*
 * Supplies a TimeDraftDao by taking a NorleVoDatabase from its provider and asking
 * AppModule.provideTimeDraftDao for the DAO. A null return is rejected by
 * checkNotNullFromProvides.
 */
package com.norlevo.app.di;

import com.norlevo.app.data.local.NorleVoDatabase;
import com.norlevo.app.data.local.dao.TimeDraftDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTimeDraftDaoFactory implements Factory<TimeDraftDao> {
  private final Provider<NorleVoDatabase> dbProvider;

  public AppModule_ProvideTimeDraftDaoFactory(Provider<NorleVoDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public TimeDraftDao get() {
    // The database is fetched from the provider on every get, and this factory caches no DAO.
    return provideTimeDraftDao(dbProvider.get());
  }

  public static AppModule_ProvideTimeDraftDaoFactory create(Provider<NorleVoDatabase> dbProvider) {
    return new AppModule_ProvideTimeDraftDaoFactory(dbProvider);
  }

  public static TimeDraftDao provideTimeDraftDao(NorleVoDatabase db) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTimeDraftDao(db));
  }
}
