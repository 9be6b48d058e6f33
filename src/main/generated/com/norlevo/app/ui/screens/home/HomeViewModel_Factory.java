/*
 * Builds HomeViewModel for Dagger from two dependencies: on each get() it fetches a
 * DashboardRepository, then a ProceduralRepository, from the stored providers and passes both to
 * newInstance, which calls the constructor.
 */
package com.norlevo.app.ui.screens.home;

import com.norlevo.app.domain.repository.DashboardRepository;
import com.norlevo.app.domain.repository.ProceduralRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Kept as providers so neither repository is fetched until a view model is requested.
   */
  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<ProceduralRepository> proceduralRepositoryProvider;

  public HomeViewModel_Factory(Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<ProceduralRepository> proceduralRepositoryProvider) {
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.proceduralRepositoryProvider = proceduralRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Arguments are evaluated left to right, so the dashboard provider is queried before the
    // procedural one on each call.
    return newInstance(dashboardRepositoryProvider.get(), proceduralRepositoryProvider.get());
  }

  /**
   * Parameter order matches the constructor; swapping the providers would not compile, since their
   * types differ.
   */
  public static HomeViewModel_Factory create(
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<ProceduralRepository> proceduralRepositoryProvider) {
    return new HomeViewModel_Factory(dashboardRepositoryProvider, proceduralRepositoryProvider);
  }

  /**
   * Lets callers holding both repositories build the view model without a factory.
   */
  public static HomeViewModel newInstance(DashboardRepository dashboardRepository,
      ProceduralRepository proceduralRepository) {
    return new HomeViewModel(dashboardRepository, proceduralRepository);
  }
}
