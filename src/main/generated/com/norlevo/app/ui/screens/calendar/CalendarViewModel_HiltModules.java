/*
 * Pairs two Dagger modules for CalendarViewModel. BindsModule enters the injected view model into
 * the ViewModel map under the class key, and KeyModule puts true into a boolean map under that
 * same key.
 */
package com.norlevo.app.ui.screens.calendar;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CalendarViewModel_HiltModules {
  private CalendarViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CalendarViewModel.class)
    public abstract ViewModel binds(CalendarViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CalendarViewModel.class)
    public static boolean provide() {
      // The value is a constant true, so it carries no information of its own; only the key's
      // presence in the map differs between entries.
      return true;
    }
  }
}
