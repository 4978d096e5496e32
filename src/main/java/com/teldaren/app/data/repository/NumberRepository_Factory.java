/*
 * Yields NumberRepository objects, each given the ApiClient that its provider returns when get()
 * runs.
 */
package com.teldaren.app.data.repository;

import com.teldaren.app.data.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class NumberRepository_Factory implements Factory<NumberRepository> {
  private final Provider<ApiClient> apiProvider;

  public NumberRepository_Factory(Provider<ApiClient> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public NumberRepository get() {
    // The provider is consulted on each call, and a separate NumberRepository is built every time.
    return newInstance(apiProvider.get());
  }

  public static NumberRepository_Factory create(Provider<ApiClient> apiProvider) {
    return new NumberRepository_Factory(apiProvider);
  }

  public static NumberRepository_Factory create(javax.inject.Provider<ApiClient> apiProvider) {
    return new NumberRepository_Factory(Providers.asDaggerProvider(apiProvider));
  }

  public static NumberRepository newInstance(ApiClient api) {
    // The construction step that get() uses; callers already holding an ApiClient can call it
    // without any provider.
    return new NumberRepository(api);
  }
}
