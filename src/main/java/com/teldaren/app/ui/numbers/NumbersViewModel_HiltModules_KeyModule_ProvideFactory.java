/*
 * Exposes KeyModule.provide as a Factory<Boolean>. create returns one shared instance, which the
 * nested holder class builds the first time create reads it. get returns the module's value, which
 * is always true.
 */
package com.teldaren.app.ui.numbers;

import dagger.internal.Factory;

public final class NumbersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NumbersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NumbersViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NumbersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NumbersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
