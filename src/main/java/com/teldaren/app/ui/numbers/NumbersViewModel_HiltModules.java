/*
 * Registers NumbersViewModel with Hilt's ViewModel maps. BindsModule exposes the injected
 * NumbersViewModel as a ViewModel under its class key. KeyModule puts that same class key, mapped
 * to true, into the key-set map, so a key present in one map is present in the other.
 */
package com.teldaren.app.ui.numbers;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NumbersViewModel_HiltModules {
  private NumbersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(NumbersViewModel.class)
    public abstract ViewModel binds(NumbersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(NumbersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
