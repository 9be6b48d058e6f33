/*
 * Supplies CommunicationsViewModel to Dagger: get() takes a CommunicationsRepository from the
 * provider given at construction and hands it to newInstance, which invokes the constructor.
 */
package com.norlevo.app.ui.screens.communications;

import com.norlevo.app.domain.repository.CommunicationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunicationsViewModel_Factory implements Factory<CommunicationsViewModel> {
  /**
   * Stored rather than resolved, so the repository is requested lazily, once per get().
   */
  private final Provider<CommunicationsRepository> repositoryProvider;

  public CommunicationsViewModel_Factory(
      Provider<CommunicationsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CommunicationsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static CommunicationsViewModel_Factory create(
      Provider<CommunicationsRepository> repositoryProvider) {
    return new CommunicationsViewModel_Factory(repositoryProvider);
  }

  /**
   * Static entry point for building the view model directly from a repository, with no provider
   * involved.
   */
  public static CommunicationsViewModel newInstance(CommunicationsRepository repository) {
    return new CommunicationsViewModel(repository);
  }
}
