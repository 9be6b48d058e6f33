/*
 * Adds CaseProceduralViewModel to the view model map and to the key map, under the same lazy class
 * key. The view model entry is an abstract binding, and the key entry is a constant true.
 */
package com.norlevo.app.ui.screens.procedural;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CaseProceduralViewModel_HiltModules {
  private CaseProceduralViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CaseProceduralViewModel.class)
    public abstract ViewModel binds(CaseProceduralViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CaseProceduralViewModel.class)
    public static boolean provide() {
      // Every key entry holds the same fixed true value.
      return true;
    }
  }
}
