/*
 * Puts BriefingViewModel into two maps under the same lazily resolved class key. BindsModule adds
 * the instance, typed as ViewModel, to a map of view models. KeyModule adds the flag true under
 * that key.
 */
package com.norlevo.app.ui.screens.procedural;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BriefingViewModel_HiltModules {
  private BriefingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BriefingViewModel.class)
    public abstract ViewModel binds(BriefingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BriefingViewModel.class)
    public static boolean provide() {
      // The value is a constant, so every entry this method adds holds true.
      return true;
    }
  }
}
