/*
 * Builds SocialAuthManager instances from an ApiClient provider. get asks the provider for a
 * client and passes it to newInstance, which invokes the constructor.
 */
package com.teldaren.app.ui.auth;

import com.teldaren.app.data.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SocialAuthManager_Factory implements Factory<SocialAuthManager> {
  private final Provider<ApiClient> apiProvider;

  public SocialAuthManager_Factory(Provider<ApiClient> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SocialAuthManager get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Adapts a javax.inject provider with Providers.asDaggerProvider, so both overloads share one
   * constructor.
   */
  public static SocialAuthManager_Factory create(javax.inject.Provider<ApiClient> apiProvider) {
    return new SocialAuthManager_Factory(Providers.asDaggerProvider(apiProvider));
  }

  public static SocialAuthManager_Factory create(Provider<ApiClient> apiProvider) {
    return new SocialAuthManager_Factory(apiProvider);
  }

  /**
   * Constructs the manager directly when an ApiClient is already at hand, without any provider.
   */
  public static SocialAuthManager newInstance(ApiClient api) {
    return new SocialAuthManager(api);
  }
}
