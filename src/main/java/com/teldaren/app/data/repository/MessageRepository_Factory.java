/*
 * Produces MessageRepository objects, each given an ApiClient taken from the held provider when
 * get() runs.
 */
package com.teldaren.app.data.repository;

import com.teldaren.app.data.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MessageRepository_Factory implements Factory<MessageRepository> {
  private final Provider<ApiClient> apiProvider;

  public MessageRepository_Factory(Provider<ApiClient> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MessageRepository get() {
    // Returns a newly constructed MessageRepository on every call, because this factory keeps no
    // instance between calls.
    return newInstance(apiProvider.get());
  }

  public static MessageRepository_Factory create(Provider<ApiClient> apiProvider) {
    return new MessageRepository_Factory(apiProvider);
  }

  public static MessageRepository_Factory create(javax.inject.Provider<ApiClient> apiProvider) {
    // Converts the javax.inject provider with Providers.asDaggerProvider, then uses the same
    // constructor as the other create method.
    return new MessageRepository_Factory(Providers.asDaggerProvider(apiProvider));
  }

  public static MessageRepository newInstance(ApiClient api) {
    return new MessageRepository(api);
  }
}
