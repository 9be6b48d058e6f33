/*
 * Holds two Dagger modules keyed by ModuleListViewModel's class. BindsModule places the view model
 * into the ViewModel map, and KeyModule puts true into a boolean map under the same key. The
 * private constructors stop anyone from instantiating the holder or its modules.
 */
package com.norlevo.app.ui.modules;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ModuleListViewModel_HiltModules {
  private ModuleListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ModuleListViewModel.class)
    public abstract ViewModel binds(ModuleListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ModuleListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
