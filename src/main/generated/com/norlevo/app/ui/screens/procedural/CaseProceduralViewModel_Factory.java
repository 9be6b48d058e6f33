/*
 * Builds CaseProceduralViewModel: each get pulls a ProceduralRepository from the stored provider
 * and hands it to newInstance, which calls the constructor. Callers that already hold a repository
 * can skip the provider and call newInstance directly.
 */
package com.norlevo.app.ui.screens.procedural;

import com.norlevo.app.domain.repository.ProceduralRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaseProceduralViewModel_Factory implements Factory<CaseProceduralViewModel> {
  /**
   * The provider is stored rather than a repository, so the lookup happens at each get and not
   * when the factory is built.
   */
  private final Provider<ProceduralRepository> repoProvider;

  public CaseProceduralViewModel_Factory(Provider<ProceduralRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CaseProceduralViewModel get() {
    // No caching happens here, so two get calls give two different view models.
    return newInstance(repoProvider.get());
  }

  public static CaseProceduralViewModel_Factory create(
      Provider<ProceduralRepository> repoProvider) {
    return new CaseProceduralViewModel_Factory(repoProvider);
  }

  public static CaseProceduralViewModel newInstance(ProceduralRepository repo) {
    return new CaseProceduralViewModel(repo);
  }
}
