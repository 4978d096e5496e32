/*
 * Creates CallRepository objects, each wrapping an ApiClient obtained from the stored provider
 * whenever get() is invoked.
 */
package com.teldaren.app.data.repository;

import com.teldaren.app.data.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CallRepository_Factory implements Factory<CallRepository> {
  private final Provider<ApiClient> apiProvider;

  public CallRepository_Factory(Provider<ApiClient> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CallRepository get() {
    // Nothing is cached, so each call yields a distinct CallRepository and asks the provider for
    // an ApiClient again.
    return newInstance(apiProvider.get());
  }

  public static CallRepository_Factory create(Provider<ApiClient> apiProvider) {
    return new CallRepository_Factory(apiProvider);
  }

  public static CallRepository_Factory create(javax.inject.Provider<ApiClient> apiProvider) {
    return new CallRepository_Factory(Providers.asDaggerProvider(apiProvider));
  }

  /**
   * Direct construction for callers that already hold an ApiClient; get() also routes through
   * here.
   */
  public static CallRepository newInstance(ApiClient api) {
    return new CallRepository(api);
  }
}
