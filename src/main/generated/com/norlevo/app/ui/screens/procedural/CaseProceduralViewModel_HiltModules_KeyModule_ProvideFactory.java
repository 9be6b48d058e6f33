/*
 * Gives CaseProceduralViewModel's KeyModule.provide the form of a Factory of Boolean. create
 * always returns the single holder instance, and get boxes the result of the static provide.
 */
package com.norlevo.app.ui.screens.procedural;

import dagger.internal.Factory;

public final class CaseProceduralViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CaseProceduralViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CaseProceduralViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built on first access to the nested class, which the JVM does once and safely
   * across threads.
   */
  private static final class InstanceHolder {
    private static final CaseProceduralViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CaseProceduralViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
