/*
 * Exposes AppModule.provideDownloadOkHttp as a Factory. Each get calls that method again, and a
 * null result makes checkNotNullFromProvides throw instead of returning it.
 */
package com.norlevo.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideDownloadOkHttpFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideDownloadOkHttp();
  }

  public static AppModule_ProvideDownloadOkHttpFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideDownloadOkHttp() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDownloadOkHttp());
  }

  /**
   * Holds the single instance of this stateless factory, which is created when create first reads
   * it.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideDownloadOkHttpFactory INSTANCE = new AppModule_ProvideDownloadOkHttpFactory();
  }
}
