/*
 * Builds AuthRepository objects from an ApiClient and a Context. Both are held as providers and
 * are only asked for values inside get(), so constructing the factory resolves nothing.
 */
package com.teldaren.app.data.repository;

import android.content.Context;

import com.teldaren.app.data.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<ApiClient> apiProvider;

  private final Provider<Context> contextProvider;

  public AuthRepository_Factory(Provider<ApiClient> apiProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthRepository get() {
    // Each call builds a new AuthRepository. The ApiClient provider is asked before the Context
    // provider, which matches the constructor's argument order.
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static AuthRepository_Factory create(Provider<ApiClient> apiProvider,
      Provider<Context> contextProvider) {
    return new AuthRepository_Factory(apiProvider, contextProvider);
  }

  public static AuthRepository_Factory create(javax.inject.Provider<ApiClient> apiProvider,
      javax.inject.Provider<Context> contextProvider) {
    // Wraps each javax.inject provider so both create overloads yield the same factory type.
    return new AuthRepository_Factory(Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(contextProvider));
  }

  public static AuthRepository newInstance(ApiClient api, Context context) {
    return new AuthRepository(api, context);
  }
}
