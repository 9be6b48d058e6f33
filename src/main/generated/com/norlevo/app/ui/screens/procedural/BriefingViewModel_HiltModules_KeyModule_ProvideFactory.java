/*
 * Wraps KeyModule.provide as a Factory of Boolean. create returns one shared instance kept in a
 * holder class, and get boxes the true that provide forwards from the module.
 */
package com.norlevo.app.ui.screens.procedural;

import dagger.internal.Factory;

public final class BriefingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BriefingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BriefingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM sets INSTANCE when this class is first used, on the first create call, so there is one
   * instance without any explicit locking.
   */
  private static final class InstanceHolder {
    private static final BriefingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BriefingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
