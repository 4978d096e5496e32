/*
 * Supplies the key-set entry for DialerViewModel. get delegates to provide, which returns
 * KeyModule.provide(), always true. create returns one shared instance kept in a holder class that
 * the JVM initialises once, on first use.
 */
package com.teldaren.app.ui.dialer;

import dagger.internal.Factory;

public final class DialerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to fit Factory<Boolean>.
    return provide();
  }

  public static DialerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DialerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DialerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DialerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
