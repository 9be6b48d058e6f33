/*
 * Places RiskViewModel into the view model map and the key map under the same lazy class key. The
 * first entry is an abstract binding, and the second is the constant true.
 */
package com.norlevo.app.ui.screens.procedural;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RiskViewModel_HiltModules {
  private RiskViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RiskViewModel.class)
    public abstract ViewModel binds(RiskViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RiskViewModel.class)
    public static boolean provide() {
      // The same fixed true for every call.
      return true;
    }
  }
}
