/*
 * Registers ContactsViewModel with Hilt's ViewModel maps. BindsModule binds the injected
 * ContactsViewModel as a ViewModel under its class key. KeyModule maps the same class key to true
 * in the key-set map, so both maps use one key for this view model.
 */
package com.teldaren.app.ui.settings;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContactsViewModel_HiltModules {
  private ContactsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ContactsViewModel.class)
    public abstract ViewModel binds(ContactsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ContactsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
