/*
 * Supplies the key-set entry for CallsExtrasViewModel. get delegates to provide, which returns
 * KeyModule.provide(), always true. create returns one shared instance kept in a nested holder
 * class, which the JVM initialises once, on first access.
 */
package com.teldaren.app.ui.calls;

import dagger.internal.Factory;

public final class CallsExtrasViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true is autoboxed to satisfy Factory<Boolean>.
    return provide();
  }

  public static CallsExtrasViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CallsExtrasViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CallsExtrasViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CallsExtrasViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
