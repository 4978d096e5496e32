/*
 * Supplies SocialAuthViewModel's key-set entry as a Factory. get and the static provide both
 * delegate to KeyModule.provide, which returns true.
 */
package com.teldaren.app.ui.auth;

import dagger.internal.Factory;

public final class SocialAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SocialAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SocialAuthViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the single shared instance only when create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final SocialAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SocialAuthViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
