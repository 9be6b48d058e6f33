/*
 * Registers CaseDetailViewModel with Hilt's view-model maps under one shared class key:
 * BindsModule maps that key to the injected instance typed as ViewModel, and KeyModule maps the
 * same key to true.
 */
package com.norlevo.app.ui.screens.cases;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CaseDetailViewModel_HiltModules {
  private CaseDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CaseDetailViewModel.class)
    public abstract ViewModel binds(CaseDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key carries meaning here; the value is a constant true in a Boolean-valued map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CaseDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
