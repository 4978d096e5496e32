/*
 * Registers CreditViewModel in two class-keyed multibinding maps under one lazy class key.
 * KeyModule adds a true entry to the map marked HiltViewModelMap.KeySet. BindsModule maps the same
 * key to the view model, typed as ViewModel.
 */
package com.teldaren.app.ui.credit;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreditViewModel_HiltModules {
  private CreditViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CreditViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters; the value is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(CreditViewModel.class)
    public abstract ViewModel binds(CreditViewModel viewModel);
  }
}
