/*
 * Sets the callManager field of an existing CallActionReceiver. It does so either through
 * injectMembers, which draws the value from the stored Provider, or through the static
 * injectCallManager, which takes a value the caller already holds.
 */
package com.teldaren.app.service;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CallActionReceiver_MembersInjector implements MembersInjector<CallActionReceiver> {
  private final Provider<CallManager> callManagerProvider;

  public CallActionReceiver_MembersInjector(Provider<CallManager> callManagerProvider) {
    this.callManagerProvider = callManagerProvider;
  }

  public static MembersInjector<CallActionReceiver> create(
      Provider<CallManager> callManagerProvider) {
    return new CallActionReceiver_MembersInjector(callManagerProvider);
  }

  /**
   * Wraps a javax.inject Provider with Providers.asDaggerProvider, so both kinds of provider reach
   * the same constructor.
   */
  public static MembersInjector<CallActionReceiver> create(
      javax.inject.Provider<CallManager> callManagerProvider) {
    return new CallActionReceiver_MembersInjector(Providers.asDaggerProvider(callManagerProvider));
  }

  @Override
  public void injectMembers(CallActionReceiver instance) {
    // Calls get on the provider at each injection, so the receiver gets whatever CallManager the
    // provider returns at that moment.
    injectCallManager(instance, callManagerProvider.get());
  }

  public static void injectCallManager(CallActionReceiver instance, CallManager callManager) {
    // Assigns the field directly from another class, so callManager in CallActionReceiver cannot
    // be private.
    instance.callManager = callManager;
  }
}
