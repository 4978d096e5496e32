/*
 * Builds SocialAuthViewModel instances from three providers: a SocialAuthManager, an
 * AuthRepository and a Context. get fetches one value from each, in that order, and hands them to
 * newInstance, which calls the constructor. The two create overloads differ only in the provider
 * type they accept.
 */
package com.teldaren.app.ui.auth;

import android.content.Context;

import com.teldaren.app.data.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SocialAuthViewModel_Factory implements Factory<SocialAuthViewModel> {
  /**
   * The fields are stored in the same order as SocialAuthViewModel's constructor parameters, and
   * get reads them in that order.
   */
  private final Provider<SocialAuthManager> socialAuthManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Context> appContextProvider;

  public SocialAuthViewModel_Factory(Provider<SocialAuthManager> socialAuthManagerProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<Context> appContextProvider) {
    this.socialAuthManagerProvider = socialAuthManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SocialAuthViewModel get() {
    // Each call draws new values from the providers, so whether view models share a manager or
    // repository depends on how those providers are bound.
    return newInstance(socialAuthManagerProvider.get(), authRepositoryProvider.get(), appContextProvider.get());
  }

  public static SocialAuthViewModel_Factory create(
      javax.inject.Provider<SocialAuthManager> socialAuthManagerProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider,
      javax.inject.Provider<Context> appContextProvider) {
    // Wraps each javax.inject provider separately with Providers.asDaggerProvider before
    // construction.
    return new SocialAuthViewModel_Factory(Providers.asDaggerProvider(socialAuthManagerProvider), Providers.asDaggerProvider(authRepositoryProvider), Providers.asDaggerProvider(appContextProvider));
  }

  public static SocialAuthViewModel_Factory create(
      Provider<SocialAuthManager> socialAuthManagerProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<Context> appContextProvider) {
    return new SocialAuthViewModel_Factory(socialAuthManagerProvider, authRepositoryProvider, appContextProvider);
  }

  /**
   * Takes dependencies that are already resolved, bypassing the providers entirely.
   */
  public static SocialAuthViewModel newInstance(SocialAuthManager socialAuthManager,
      AuthRepository authRepository, Context appContext) {
    return new SocialAuthViewModel(socialAuthManager, authRepository, appContext);
  }
}
