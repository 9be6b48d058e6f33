/*
 * Builds a CaseDetailViewModel for Dagger: the factory keeps a CasesRepository provider and on
 * each get() pulls a repository from it and passes it to newInstance, which calls the constructor.
 */
package com.norlevo.app.ui.screens.cases;

import com.norlevo.app.domain.repository.CasesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaseDetailViewModel_Factory implements Factory<CaseDetailViewModel> {
  private final Provider<CasesRepository> casesRepositoryProvider;

  public CaseDetailViewModel_Factory(Provider<CasesRepository> casesRepositoryProvider) {
    this.casesRepositoryProvider = casesRepositoryProvider;
  }

  @Override
  public CaseDetailViewModel get() {
    // The provider is asked on every call rather than in the constructor, so no repository is
    // fetched until a view model is requested.
    return newInstance(casesRepositoryProvider.get());
  }

  public static CaseDetailViewModel_Factory create(
      Provider<CasesRepository> casesRepositoryProvider) {
    return new CaseDetailViewModel_Factory(casesRepositoryProvider);
  }

  /**
   * Static, so code that already holds a repository can build the view model without any factory.
   */
  public static CaseDetailViewModel newInstance(CasesRepository casesRepository) {
    return new CaseDetailViewModel(casesRepository);
  }
}
