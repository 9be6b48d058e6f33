/*
 * Presents RiskViewModel's KeyModule.provide as a Factory of Boolean. create shares one instance
 * through a holder class, and get forwards to provide and boxes its true.
 */
package com.norlevo.app.ui.screens.procedural;

import dagger.internal.Factory;

public final class RiskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RiskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RiskViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The first create call loads this class and sets INSTANCE exactly once.
   */
  private static final class InstanceHolder {
    private static final RiskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RiskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
