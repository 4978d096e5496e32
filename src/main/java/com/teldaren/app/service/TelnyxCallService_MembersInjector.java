/*
 * Sets the callManager field of an existing TelnyxCallService. injectMembers draws the value from
 * the stored Provider, and the static injectCallManager assigns one the caller passes in.
 */
package com.teldaren.app.service;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TelnyxCallService_MembersInjector implements MembersInjector<TelnyxCallService> {
  private final Provider<CallManager> callManagerProvider;

  public TelnyxCallService_MembersInjector(Provider<CallManager> callManagerProvider) {
    this.callManagerProvider = callManagerProvider;
  }

  public static MembersInjector<TelnyxCallService> create(
      Provider<CallManager> callManagerProvider) {
    return new TelnyxCallService_MembersInjector(callManagerProvider);
  }

  public static MembersInjector<TelnyxCallService> create(
      javax.inject.Provider<CallManager> callManagerProvider) {
    // Wraps a javax.inject Provider with Providers.asDaggerProvider, so both create overloads end
    // at the same constructor.
    return new TelnyxCallService_MembersInjector(Providers.asDaggerProvider(callManagerProvider));
  }

  @Override
  public void injectMembers(TelnyxCallService instance) {
    // Calls get once per injection, so the service receives whatever CallManager the provider
    // returns at that point.
    injectCallManager(instance, callManagerProvider.get());
  }

  public static void injectCallManager(TelnyxCallService instance, CallManager callManager) {
    // Assigns the field from another class, so callManager in TelnyxCallService must not be
    // private.
    instance.callManager = callManager;
  }
}
