/*
 * Turns a Retrofit instance into the ApiClient by delegating to
 * AppModule.INSTANCE.provideApiClient. The Retrofit value is taken from its provider only inside
 * get(), and the module's result passes a non-null check before it is returned.
 */
package com.teldaren.app.di;

import com.teldaren.app.data.api.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class AppModule_ProvideApiClientFactory implements Factory<ApiClient> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideApiClientFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiClient get() {
    return provideApiClient(retrofitProvider.get());
  }

  public static AppModule_ProvideApiClientFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideApiClientFactory(retrofitProvider);
  }

  public static AppModule_ProvideApiClientFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideApiClientFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static ApiClient provideApiClient(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null ApiClient.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiClient(retrofit));
  }
}
