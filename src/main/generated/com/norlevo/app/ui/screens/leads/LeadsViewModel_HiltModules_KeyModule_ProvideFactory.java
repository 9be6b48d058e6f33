/*
 * Hands KeyModule's constant true to Dagger as a Factory<Boolean>; get() boxes provide(), and
 * create() always returns the same instance.
 */
package com.norlevo.app.ui.screens.leads;

import dagger.internal.Factory;

public final class LeadsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LeadsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LeadsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created on the first create() call, exactly once, thanks to class initialization.
   */
  private static final class InstanceHolder {
    private static final LeadsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeadsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
