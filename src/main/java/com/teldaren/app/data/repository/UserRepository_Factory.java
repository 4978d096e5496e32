/*
 * Creates UserRepository objects around an ApiClient that the stored provider supplies each time
 * get() is called.
 */
package com.teldaren.app.data.repository;

import com.teldaren.app.data.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<ApiClient> apiProvider;

  public UserRepository_Factory(Provider<ApiClient> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public UserRepository get() {
    // Builds a new UserRepository on each call; this factory holds no cached instance.
    return newInstance(apiProvider.get());
  }

  public static UserRepository_Factory create(Provider<ApiClient> apiProvider) {
    return new UserRepository_Factory(apiProvider);
  }

  public static UserRepository_Factory create(javax.inject.Provider<ApiClient> apiProvider) {
    // Adapts a javax.inject provider with Providers.asDaggerProvider so it can use the same
    // constructor.
    return new UserRepository_Factory(Providers.asDaggerProvider(apiProvider));
  }

  public static UserRepository newInstance(ApiClient api) {
    return new UserRepository(api);
  }
}
