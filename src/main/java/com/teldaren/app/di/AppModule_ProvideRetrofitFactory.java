/*
 * Assembles a Retrofit object by passing an OkHttpClient and a Moshi instance to
 * AppModule.INSTANCE.provideRetrofit. Both inputs are taken from their providers only when get()
 * runs, and the result passes a non-null check. Retrofit is also the input type the ApiClient
 * factory in this package consumes.
 */
package com.teldaren.app.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  public AppModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // The OkHttpClient provider is called before the Moshi provider, following Java's
    // left-to-right evaluation of arguments.
    return provideRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static AppModule_ProvideRetrofitFactory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    return new AppModule_ProvideRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static AppModule_ProvideRetrofitFactory create(
      javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<Moshi> moshiProvider) {
    return new AppModule_ProvideRetrofitFactory(Providers.asDaggerProvider(okHttpClientProvider), Providers.asDaggerProvider(moshiProvider));
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRetrofit(okHttpClient, moshi));
  }
}
