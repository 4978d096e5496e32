/*
 * Injects a CallManager into the callManager field of IncomingCallActivity. create builds the
 * injector from either provider type. injectMembers asks the provider for a CallManager on each
 * call and passes it to injectCallManager, which assigns the field directly. That assignment only
 * compiles if the field is reachable from this package.
 */
package com.teldaren.app.ui.dialer;

import com.teldaren.app.service.CallManager;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class IncomingCallActivity_MembersInjector implements MembersInjector<IncomingCallActivity> {
  private final Provider<CallManager> callManagerProvider;

  public IncomingCallActivity_MembersInjector(Provider<CallManager> callManagerProvider) {
    this.callManagerProvider = callManagerProvider;
  }

  public static MembersInjector<IncomingCallActivity> create(
      Provider<CallManager> callManagerProvider) {
    return new IncomingCallActivity_MembersInjector(callManagerProvider);
  }

  public static MembersInjector<IncomingCallActivity> create(
      javax.inject.Provider<CallManager> callManagerProvider) {
    // Adapts the javax.inject provider to the internal Provider type before storing it.
    return new IncomingCallActivity_MembersInjector(Providers.asDaggerProvider(callManagerProvider));
  }

  @Override
  public void injectMembers(IncomingCallActivity instance) {
    injectCallManager(instance, callManagerProvider.get());
  }

  /**
   * Static, so the field can be set with an already resolved CallManager without an injector
   * instance.
   */
  public static void injectCallManager(IncomingCallActivity instance, CallManager callManager) {
    instance.callManager = callManager;
  }
}
