/*
 * Registers SocialAuthViewModel in Hilt's ViewModel map. BindsModule binds the view model under
 * its class key, and KeyModule adds the matching key-set entry that Hilt consults alongside that
 * binding.
 */
package com.teldaren.app.ui.auth;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SocialAuthViewModel_HiltModules {
  private SocialAuthViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(SocialAuthViewModel.class)
    public abstract ViewModel binds(SocialAuthViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant true that only marks SocialAuthViewModel's class key as present.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(SocialAuthViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
