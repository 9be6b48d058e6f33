/*
 * Creates ModuleListViewModel instances: get reads a ModulesRepository from the stored provider
 * and passes it to newInstance, which calls the view model constructor.
 */
package com.norlevo.app.ui.modules;

import com.norlevo.app.domain.repository.ModulesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleListViewModel_Factory implements Factory<ModuleListViewModel> {
  private final Provider<ModulesRepository> modulesProvider;

  public ModuleListViewModel_Factory(Provider<ModulesRepository> modulesProvider) {
    this.modulesProvider = modulesProvider;
  }

  @Override
  public ModuleListViewModel get() {
    // No instance is cached, so each get returns a new view model after a new repository lookup.
    return newInstance(modulesProvider.get());
  }

  public static ModuleListViewModel_Factory create(Provider<ModulesRepository> modulesProvider) {
    return new ModuleListViewModel_Factory(modulesProvider);
  }

  public static ModuleListViewModel newInstance(ModulesRepository modules) {
    return new ModuleListViewModel(modules);
  }
}
