/*
 * Builds PlayBillingRepository objects from a Context and an ApiClient. The parameter order is
 * Context first, the reverse of the AuthRepository factory. Every constructor, create overload and
 * newInstance keeps that order, and because the two types differ, swapping the providers fails to
 * compile rather than mixing them up.
 */
package com.teldaren.app.data.repository;

import android.content.Context;

import com.teldaren.app.data.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PlayBillingRepository_Factory implements Factory<PlayBillingRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiClient> apiClientProvider;

  public PlayBillingRepository_Factory(Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    this.contextProvider = contextProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public PlayBillingRepository get() {
    // Context is fetched before ApiClient, and each call creates a new PlayBillingRepository.
    return newInstance(contextProvider.get(), apiClientProvider.get());
  }

  public static PlayBillingRepository_Factory create(Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider) {
    return new PlayBillingRepository_Factory(contextProvider, apiClientProvider);
  }

  public static PlayBillingRepository_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ApiClient> apiClientProvider) {
    // Both javax.inject providers are adapted separately before they reach the constructor.
    return new PlayBillingRepository_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(apiClientProvider));
  }

  public static PlayBillingRepository newInstance(Context context, ApiClient apiClient) {
    return new PlayBillingRepository(context, apiClient);
  }
}
