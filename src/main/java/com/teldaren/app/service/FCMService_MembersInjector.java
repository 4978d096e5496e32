/*
 * Sets the callManager field of an existing FCMService. injectMembers pulls the value from the
 * stored Provider, while the static injectCallManager accepts a CallManager the caller supplies.
 */
package com.teldaren.app.service;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FCMService_MembersInjector implements MembersInjector<FCMService> {
  private final Provider<CallManager> callManagerProvider;

  public FCMService_MembersInjector(Provider<CallManager> callManagerProvider) {
    this.callManagerProvider = callManagerProvider;
  }

  public static MembersInjector<FCMService> create(Provider<CallManager> callManagerProvider) {
    return new FCMService_MembersInjector(callManagerProvider);
  }

  public static MembersInjector<FCMService> create(
      javax.inject.Provider<CallManager> callManagerProvider) {
    // Adapts a javax.inject Provider with Providers.asDaggerProvider, so both overloads share one
    // constructor.
    return new FCMService_MembersInjector(Providers.asDaggerProvider(callManagerProvider));
  }

  @Override
  public void injectMembers(FCMService instance) {
    // Calls get on the provider at each injection, so the service receives whatever instance it
    // returns then.
    injectCallManager(instance, callManagerProvider.get());
  }

  public static void injectCallManager(FCMService instance, CallManager callManager) {
    // Writes the field from outside FCMService, which requires callManager to be non-private.
    instance.callManager = callManager;
  }
}
