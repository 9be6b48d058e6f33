/*
 * Registers CommunicationsViewModel for Hilt: BindsModule contributes the injected instance as a
 * ViewModel and KeyModule contributes true, both keyed by the class through @LazyClassKey.
 */
package com.norlevo.app.ui.screens.communications;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommunicationsViewModel_HiltModules {
  private CommunicationsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommunicationsViewModel.class)
    public abstract ViewModel binds(CommunicationsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * A constant true; the key, not the value, carries the information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CommunicationsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
