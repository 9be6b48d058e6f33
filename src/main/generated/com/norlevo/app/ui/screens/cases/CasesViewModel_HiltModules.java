/*
 * Adds CasesViewModel to Hilt's view-model maps: BindsModule exposes the injected instance as a
 * ViewModel and KeyModule puts true under the same @LazyClassKey key.
 */
package com.norlevo.app.ui.screens.cases;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CasesViewModel_HiltModules {
  private CasesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed; Dagger reuses CasesViewModel's existing binding for this map entry.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CasesViewModel.class)
    public abstract ViewModel binds(CasesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value just records that the key exists.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CasesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
