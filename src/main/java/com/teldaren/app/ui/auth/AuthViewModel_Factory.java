/*
 * Builds AuthViewModel instances from an AuthRepository provider and a Context provider. get pulls
 * one value from each and passes them to newInstance, which calls the constructor.
 */
package com.teldaren.app.ui.auth;

import android.content.Context;

import com.teldaren.app.data.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Context> appContextProvider;

  public AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<Context> appContextProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AuthViewModel get() {
    // Fetches the arguments in constructor order, repository first and then context, and
    // newInstance passes them on unchanged.
    return newInstance(authRepositoryProvider.get(), appContextProvider.get());
  }

  /**
   * Accepts javax.inject providers and adapts each with Providers.asDaggerProvider before handing
   * them to the constructor.
   */
  public static AuthViewModel_Factory create(
      javax.inject.Provider<AuthRepository> authRepositoryProvider,
      javax.inject.Provider<Context> appContextProvider) {
    return new AuthViewModel_Factory(Providers.asDaggerProvider(authRepositoryProvider), Providers.asDaggerProvider(appContextProvider));
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<Context> appContextProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider, appContextProvider);
  }

  /**
   * Bypasses the providers, for callers that already hold both dependencies.
   */
  public static AuthViewModel newInstance(AuthRepository authRepository, Context appContext) {
    return new AuthViewModel(authRepository, appContext);
  }
}
