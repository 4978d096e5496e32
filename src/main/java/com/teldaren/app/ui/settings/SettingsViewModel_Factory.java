/*
 * Builds a SettingsViewModel from user, auth and billing repositories, each supplied by its own
 * provider. get() draws one instance from each provider and hands all three to newInstance, which
 * calls the constructor in the order user, auth, billing. The create overloads accept either
 * javax.inject or Dagger providers; the former are converted with Providers.asDaggerProvider.
 */
package com.teldaren.app.ui.settings;

import com.teldaren.app.data.repository.AuthRepository;
import com.teldaren.app.data.repository.BillingRepository;
import com.teldaren.app.data.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<UserRepository> userRepoProvider;

  private final Provider<AuthRepository> authRepoProvider;

  private final Provider<BillingRepository> billingRepoProvider;

  public SettingsViewModel_Factory(Provider<UserRepository> userRepoProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<BillingRepository> billingRepoProvider) {
    this.userRepoProvider = userRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.billingRepoProvider = billingRepoProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The providers are queried on every call, so each view model receives whatever instance each
    // provider returns at that moment. Whether those instances are new or shared is up to the
    // providers.
    return newInstance(userRepoProvider.get(), authRepoProvider.get(), billingRepoProvider.get());
  }

  public static SettingsViewModel_Factory create(
      javax.inject.Provider<UserRepository> userRepoProvider,
      javax.inject.Provider<AuthRepository> authRepoProvider,
      javax.inject.Provider<BillingRepository> billingRepoProvider) {
    return new SettingsViewModel_Factory(Providers.asDaggerProvider(userRepoProvider), Providers.asDaggerProvider(authRepoProvider), Providers.asDaggerProvider(billingRepoProvider));
  }

  public static SettingsViewModel_Factory create(
      Provider<UserRepository> userRepoProvider, Provider<AuthRepository> authRepoProvider,
      Provider<BillingRepository> billingRepoProvider) {
    return new SettingsViewModel_Factory(userRepoProvider, authRepoProvider, billingRepoProvider);
  }

  /**
   * Constructs without any provider; the argument order must match the SettingsViewModel
   * constructor.
   */
  public static SettingsViewModel newInstance(UserRepository userRepo, AuthRepository authRepo,
      BillingRepository billingRepo) {
    return new SettingsViewModel(userRepo, authRepo, billingRepo);
  }
}
