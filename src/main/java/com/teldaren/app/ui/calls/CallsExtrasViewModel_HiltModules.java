/*
 * Registers CallsExtrasViewModel in two class-keyed multibinding maps under the same lazy class
 * key. KeyModule adds a true entry to the map marked HiltViewModelMap.KeySet. BindsModule maps the
 * same key to the view model, typed as ViewModel.
 */
package com.teldaren.app.ui.calls;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CallsExtrasViewModel_HiltModules {
  private CallsExtrasViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CallsExtrasViewModel.class)
    public static boolean provide() {
      // The entry's key marks the class as present; the true value itself carries nothing more.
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
    @LazyClassKey(CallsExtrasViewModel.class)
    public abstract ViewModel binds(CallsExtrasViewModel viewModel);
  }
}
