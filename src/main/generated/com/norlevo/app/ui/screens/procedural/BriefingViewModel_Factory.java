/*
 * Makes BriefingViewModel objects: get asks the injected provider for a ProceduralRepository and
 * passes it to newInstance, which calls the constructor. The provider decides whether that
 * repository is shared or new. create only wraps a provider.
 */
package com.norlevo.app.ui.screens.procedural;

import com.norlevo.app.domain.repository.ProceduralRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BriefingViewModel_Factory implements Factory<BriefingViewModel> {
  private final Provider<ProceduralRepository> repoProvider;

  public BriefingViewModel_Factory(Provider<ProceduralRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public BriefingViewModel get() {
    // Each call builds a new view model, and nothing here keeps a reference to it.
    return newInstance(repoProvider.get());
  }

  public static BriefingViewModel_Factory create(Provider<ProceduralRepository> repoProvider) {
    return new BriefingViewModel_Factory(repoProvider);
  }

  public static BriefingViewModel newInstance(ProceduralRepository repo) {
    return new BriefingViewModel(repo);
  }
}
