/*
 * Creates CreditViewModel instances from a BillingRepository provider and a PlayBillingRepository
 * provider. A caller obtains the factory through create. Each get then resolves both providers,
 * billing first, and passes the results to newInstance, which calls the view model constructor, so
 * every get returns a new view model.
 */
package com.teldaren.app.ui.credit;

import com.teldaren.app.data.repository.BillingRepository;
import com.teldaren.app.data.repository.PlayBillingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CreditViewModel_Factory implements Factory<CreditViewModel> {
  private final Provider<BillingRepository> billingProvider;

  private final Provider<PlayBillingRepository> playBillingProvider;

  public CreditViewModel_Factory(Provider<BillingRepository> billingProvider,
      Provider<PlayBillingRepository> playBillingProvider) {
    this.billingProvider = billingProvider;
    this.playBillingProvider = playBillingProvider;
  }

  @Override
  public CreditViewModel get() {
    return newInstance(billingProvider.get(), playBillingProvider.get());
  }

  public static CreditViewModel_Factory create(
      javax.inject.Provider<BillingRepository> billingProvider,
      javax.inject.Provider<PlayBillingRepository> playBillingProvider) {
    // Wraps both javax.inject providers with Providers.asDaggerProvider so the fields hold one
    // provider type.
    return new CreditViewModel_Factory(Providers.asDaggerProvider(billingProvider), Providers.asDaggerProvider(playBillingProvider));
  }

  public static CreditViewModel_Factory create(Provider<BillingRepository> billingProvider,
      Provider<PlayBillingRepository> playBillingProvider) {
    return new CreditViewModel_Factory(billingProvider, playBillingProvider);
  }

  /**
   * Usable without a factory when both repositories are already in hand; the arguments reach the
   * constructor in the same order.
   */
  public static CreditViewModel newInstance(BillingRepository billing,
      PlayBillingRepository playBilling) {
    return new CreditViewModel(billing, playBilling);
  }
}
