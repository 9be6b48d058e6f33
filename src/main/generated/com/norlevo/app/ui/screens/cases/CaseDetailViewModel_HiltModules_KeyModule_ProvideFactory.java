/*
 * Exposes KeyModule's constant true to Dagger as a Factory<Boolean>: get() boxes provide(), which
 * delegates to the module, and create() hands out one shared instance.
 */
package com.norlevo.app.ui.screens.cases;

import dagger.internal.Factory;

public final class CaseDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CaseDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CaseDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes INSTANCE only when create() first touches this holder, and does so exactly
   * once even across threads.
   */
  private static final class InstanceHolder {
    private static final CaseDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CaseDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
