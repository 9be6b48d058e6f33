/*
 * Builds RiskViewModel from a ProceduralRepository. get resolves the repository through the stored
 * provider on each call, and newInstance passes it to the constructor. create only wraps the
 * provider.
 */
package com.norlevo.app.ui.screens.procedural;

import com.norlevo.app.domain.repository.ProceduralRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RiskViewModel_Factory implements Factory<RiskViewModel> {
  private final Provider<ProceduralRepository> repoProvider;

  public RiskViewModel_Factory(Provider<ProceduralRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public RiskViewModel get() {
    // Every call asks the provider again and returns a new view model.
    return newInstance(repoProvider.get());
  }

  public static RiskViewModel_Factory create(Provider<ProceduralRepository> repoProvider) {
    return new RiskViewModel_Factory(repoProvider);
  }

  /**
   * Lets callers that already hold a repository build the view model without a provider.
   */
  public static RiskViewModel newInstance(ProceduralRepository repo) {
    return new RiskViewModel(repo);
  }
}
