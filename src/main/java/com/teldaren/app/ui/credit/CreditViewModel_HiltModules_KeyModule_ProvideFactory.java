/*
 * Supplies the key-set entry for CreditViewModel. get delegates to provide, which returns
 * KeyModule.provide(), always true. create returns one shared instance kept in a holder class that
 * the JVM initialises once, on first use.
 */
package com.teldaren.app.ui.credit;

import dagger.internal.Factory;

public final class CreditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to fit Factory<Boolean>.
    return provide();
  }

  public static CreditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreditViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CreditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
