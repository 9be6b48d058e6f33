/*
 * Provides NorleVoRawApi by passing the Retrofit instance from its provider to
 * AppModule.provideRawApi on every get call. checkNotNullFromProvides throws on a null result
 * instead of returning it.
 */
package com.norlevo.app.di;

import com.norlevo.app.data.remote.NorleVoRawApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideRawApiFactory implements Factory<NorleVoRawApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideRawApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NorleVoRawApi get() {
    return provideRawApi(retrofitProvider.get());
  }

  public static AppModule_ProvideRawApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideRawApiFactory(retrofitProvider);
  }

  /**
   * Lets a caller that already holds a Retrofit build the API without going through a provider.
   */
  public static NorleVoRawApi provideRawApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRawApi(retrofit));
  }
}
