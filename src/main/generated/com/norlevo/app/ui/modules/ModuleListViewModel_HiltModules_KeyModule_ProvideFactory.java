/*
 * Wraps KeyModule.provide's constant true as a Boolean Factory: get boxes the primitive result.
 * create returns the one lazily created holder instance, because the factory keeps no state.
 */
package com.norlevo.app.ui.modules;

import dagger.internal.Factory;

public final class ModuleListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ModuleListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ModuleListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ModuleListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModuleListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
