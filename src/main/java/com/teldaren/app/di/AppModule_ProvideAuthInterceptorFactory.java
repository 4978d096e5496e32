/*
 * Obtains an AuthInterceptor from AppModule.INSTANCE, using a Context resolved when get() runs.
 * The two create overloads accept either Dagger or javax.inject providers and lead to the same
 * factory.
 */
package com.teldaren.app.di;

import android.content.Context;

import com.teldaren.app.data.api.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AppModule_ProvideAuthInterceptorFactory implements Factory<AuthInterceptor> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideAuthInterceptorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthInterceptor get() {
    // Each call asks the module again, so AppModule, not this factory, decides whether a new or
    // reused interceptor comes back.
    return provideAuthInterceptor(contextProvider.get());
  }

  public static AppModule_ProvideAuthInterceptorFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideAuthInterceptorFactory(contextProvider);
  }

  public static AppModule_ProvideAuthInterceptorFactory create(
      javax.inject.Provider<Context> contextProvider) {
    return new AppModule_ProvideAuthInterceptorFactory(Providers.asDaggerProvider(contextProvider));
  }

  public static AuthInterceptor provideAuthInterceptor(Context context) {
    // A null from the module method is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthInterceptor(context));
  }
}
