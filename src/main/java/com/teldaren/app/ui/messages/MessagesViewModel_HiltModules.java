/*
 * Registers MessagesViewModel with Hilt's ViewModel maps. BindsModule contributes the injected
 * MessagesViewModel as a ViewModel under its class key. KeyModule adds that same class key, with
 * the value true, to the key-set map, so both maps are keyed alike.
 */
package com.teldaren.app.ui.messages;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MessagesViewModel_HiltModules {
  private MessagesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(MessagesViewModel.class)
    public abstract ViewModel binds(MessagesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(MessagesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
