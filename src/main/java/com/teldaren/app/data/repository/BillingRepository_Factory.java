/*
 * Supplies BillingRepository objects built around one ApiClient, which is fetched from the held
 * provider on every get() call rather than once at construction.
 */
package com.teldaren.app.data.repository;

import com.teldaren.app.data.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BillingRepository_Factory implements Factory<BillingRepository> {
  private final Provider<ApiClient> apiProvider;

  public BillingRepository_Factory(Provider<ApiClient> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BillingRepository get() {
    // Nothing is cached here, so two get() calls produce two separate BillingRepository objects.
    return newInstance(apiProvider.get());
  }

  public static BillingRepository_Factory create(Provider<ApiClient> apiProvider) {
    return new BillingRepository_Factory(apiProvider);
  }

  public static BillingRepository_Factory create(javax.inject.Provider<ApiClient> apiProvider) {
    // Accepts a javax.inject provider and adapts it with Providers.asDaggerProvider.
    return new BillingRepository_Factory(Providers.asDaggerProvider(apiProvider));
  }

  public static BillingRepository newInstance(ApiClient api) {
    return new BillingRepository(api);
  }
}
