/*
 * Creates DialerViewModel instances from a CallRepository provider and a CallManager provider. A
 * caller obtains the factory through create. Each get resolves both providers, repository first,
 * and passes them to newInstance, which calls the view model constructor, so every get yields a
 * new view model.
 */
package com.teldaren.app.ui.dialer;

import com.teldaren.app.data.repository.CallRepository;
import com.teldaren.app.service.CallManager;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DialerViewModel_Factory implements Factory<DialerViewModel> {
  private final Provider<CallRepository> callRepositoryProvider;

  private final Provider<CallManager> callManagerProvider;

  public DialerViewModel_Factory(Provider<CallRepository> callRepositoryProvider,
      Provider<CallManager> callManagerProvider) {
    this.callRepositoryProvider = callRepositoryProvider;
    this.callManagerProvider = callManagerProvider;
  }

  @Override
  public DialerViewModel get() {
    return newInstance(callRepositoryProvider.get(), callManagerProvider.get());
  }

  public static DialerViewModel_Factory create(
      javax.inject.Provider<CallRepository> callRepositoryProvider,
      javax.inject.Provider<CallManager> callManagerProvider) {
    // Wraps both javax.inject providers with Providers.asDaggerProvider so the fields hold one
    // provider type.
    return new DialerViewModel_Factory(Providers.asDaggerProvider(callRepositoryProvider), Providers.asDaggerProvider(callManagerProvider));
  }

  public static DialerViewModel_Factory create(Provider<CallRepository> callRepositoryProvider,
      Provider<CallManager> callManagerProvider) {
    return new DialerViewModel_Factory(callRepositoryProvider, callManagerProvider);
  }

  /**
   * Usable without a factory when both dependencies are already resolved; the arguments go to the
   * constructor unchanged.
   */
  public static DialerViewModel newInstance(CallRepository callRepository,
      CallManager callManager) {
    return new DialerViewModel(callRepository, callManager);
  }
}
