/*
 * Builds AppUpdateInstaller instances: the constructor stores two providers, and each get() call
 * pulls a Context and an OkHttpClient from them and passes both to newInstance, which calls the
 * installer's constructor.
 */
package com.norlevo.app.data.update;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppUpdateInstaller_Factory implements Factory<AppUpdateInstaller> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> downloadClientProvider;

  public AppUpdateInstaller_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> downloadClientProvider) {
    this.contextProvider = contextProvider;
    this.downloadClientProvider = downloadClientProvider;
  }

  @Override
  public AppUpdateInstaller get() {
    // Each get asks both providers again, context first, and no installer is cached, so every call
    // returns a new installer.
    return newInstance(contextProvider.get(), downloadClientProvider.get());
  }

  public static AppUpdateInstaller_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> downloadClientProvider) {
    return new AppUpdateInstaller_Factory(contextProvider, downloadClientProvider);
  }

  public static AppUpdateInstaller newInstance(Context context, OkHttpClient downloadClient) {
    return new AppUpdateInstaller(context, downloadClient);
  }
}
