/*
 * Wraps KeyModule's constant true as a Factory<Boolean>; get() boxes provide(), which delegates to
 * the module, and create() returns one shared instance.
 */
package com.norlevo.app.ui.screens.communications;

import dagger.internal.Factory;

public final class CommunicationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommunicationsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommunicationsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: INSTANCE is built the first time create() runs, exactly once, with class
   * initialization handling thread safety.
   */
  private static final class InstanceHolder {
    private static final CommunicationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommunicationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
