/*
 * Registers TimeViewModel in the view model map and in the key map under one lazy class key. The
 * first value is the instance typed as ViewModel, and the second is the constant true.
 */
package com.norlevo.app.ui.screens.time;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TimeViewModel_HiltModules {
  private TimeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TimeViewModel.class)
    public abstract ViewModel binds(TimeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TimeViewModel.class)
    public static boolean provide() {
      // Each entry this adds holds true.
      return true;
    }
  }
}
