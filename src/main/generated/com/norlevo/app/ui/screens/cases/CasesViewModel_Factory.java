/*
 * Creates CasesViewModel for Dagger by fetching a CasesRepository from the stored provider on each
 * get() and passing it to the static newInstance, which calls the constructor.
 */
package com.norlevo.app.ui.screens.cases;

import com.norlevo.app.domain.repository.CasesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CasesViewModel_Factory implements Factory<CasesViewModel> {
  private final Provider<CasesRepository> casesRepositoryProvider;

  public CasesViewModel_Factory(Provider<CasesRepository> casesRepositoryProvider) {
    this.casesRepositoryProvider = casesRepositoryProvider;
  }

  @Override
  public CasesViewModel get() {
    // Each call yields a fresh view model; whether the repository is shared depends on how its
    // provider is scoped.
    return newInstance(casesRepositoryProvider.get());
  }

  public static CasesViewModel_Factory create(Provider<CasesRepository> casesRepositoryProvider) {
    return new CasesViewModel_Factory(casesRepositoryProvider);
  }

  /**
   * Usable without a factory when a repository is already at hand.
   */
  public static CasesViewModel newInstance(CasesRepository casesRepository) {
    return new CasesViewModel(casesRepository);
  }
}
