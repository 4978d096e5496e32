/*
 * Supplies VoicemailRepository objects, building each around the ApiClient returned by the held
 * provider when get() runs.
 */
package com.teldaren.app.data.repository;

import com.teldaren.app.data.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class VoicemailRepository_Factory implements Factory<VoicemailRepository> {
  private final Provider<ApiClient> apiProvider;

  public VoicemailRepository_Factory(Provider<ApiClient> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public VoicemailRepository get() {
    // No result is kept between calls, so every get() yields a distinct VoicemailRepository.
    return newInstance(apiProvider.get());
  }

  public static VoicemailRepository_Factory create(Provider<ApiClient> apiProvider) {
    return new VoicemailRepository_Factory(apiProvider);
  }

  public static VoicemailRepository_Factory create(
      javax.inject.Provider<ApiClient> apiProvider) {
    return new VoicemailRepository_Factory(Providers.asDaggerProvider(apiProvider));
  }

  public static VoicemailRepository newInstance(ApiClient api) {
    // Plain construction with an ApiClient already in hand; get() delegates here after resolving
    // its provider.
    return new VoicemailRepository(api);
  }
}
