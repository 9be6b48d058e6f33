/*
 * Builds AppUpdateViewModel instances for Dagger by resolving an AppUpdateRepository and an
 * AppUpdateInstaller from its two providers and handing them to the view model's constructor.
 * create wraps the providers in a factory, while newInstance builds a view model from dependencies
 * that have already been resolved.
 */
package com.norlevo.app.ui.update;

import com.norlevo.app.data.update.AppUpdateInstaller;
import com.norlevo.app.domain.repository.AppUpdateRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUpdateViewModel_Factory implements Factory<AppUpdateViewModel> {
  private final Provider<AppUpdateRepository> appUpdateRepositoryProvider;

  private final Provider<AppUpdateInstaller> appUpdateInstallerProvider;

  public AppUpdateViewModel_Factory(Provider<AppUpdateRepository> appUpdateRepositoryProvider,
      Provider<AppUpdateInstaller> appUpdateInstallerProvider) {
    this.appUpdateRepositoryProvider = appUpdateRepositoryProvider;
    this.appUpdateInstallerProvider = appUpdateInstallerProvider;
  }

  @Override
  public AppUpdateViewModel get() {
    // Both providers are asked inside get rather than in the constructor, so each call resolves
    // them anew and the providers' own scoping decides whether instances are shared.
    return newInstance(appUpdateRepositoryProvider.get(), appUpdateInstallerProvider.get());
  }

  public static AppUpdateViewModel_Factory create(
      Provider<AppUpdateRepository> appUpdateRepositoryProvider,
      Provider<AppUpdateInstaller> appUpdateInstallerProvider) {
    return new AppUpdateViewModel_Factory(appUpdateRepositoryProvider, appUpdateInstallerProvider);
  }

  public static AppUpdateViewModel newInstance(AppUpdateRepository appUpdateRepository,
      AppUpdateInstaller appUpdateInstaller) {
    return new AppUpdateViewModel(appUpdateRepository, appUpdateInstaller);
  }
}
