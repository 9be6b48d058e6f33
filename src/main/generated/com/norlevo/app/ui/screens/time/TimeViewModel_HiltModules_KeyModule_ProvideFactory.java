/*
 * Turns TimeViewModel's KeyModule.provide into a Factory of Boolean. create returns one shared
 * instance from a holder class, and get boxes the true that provide forwards.
 */
package com.norlevo.app.ui.screens.time;

import dagger.internal.Factory;

public final class TimeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TimeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TimeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is loaded on the first create call, which makes the one instance at that
   * point.
   */
  private static final class InstanceHolder {
    private static final TimeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TimeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
