/*
 * Builds ContactsStore objects from a single UserRepository provider. create stores the provider,
 * wrapping it if needed. get asks the provider for a repository on each call and passes it to
 * newInstance, which calls the ContactsStore constructor, so every get yields a new store.
 */
package com.teldaren.app.ui.common;

import com.teldaren.app.data.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ContactsStore_Factory implements Factory<ContactsStore> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ContactsStore_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ContactsStore get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static ContactsStore_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    // Adapts a javax.inject provider to the internal Provider type before storing it.
    return new ContactsStore_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static ContactsStore_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new ContactsStore_Factory(userRepositoryProvider);
  }

  public static ContactsStore newInstance(UserRepository userRepository) {
    return new ContactsStore(userRepository);
  }
}
