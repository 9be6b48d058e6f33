/*
 * Adds LeadsViewModel to Hilt's view-model maps: BindsModule supplies the injected instance as a
 * ViewModel, KeyModule supplies true, and both use the same @LazyClassKey key.
 */
package com.norlevo.app.ui.screens.leads;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LeadsViewModel_HiltModules {
  private LeadsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LeadsViewModel.class)
    public abstract ViewModel binds(LeadsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Constant true; the entry exists only to record the key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LeadsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
