/*
 * Exposes KeyModule.provide as a Factory<Boolean>. create hands out one shared instance, which the
 * nested holder class builds the first time it is read. get delegates to provide, which always
 * returns true.
 */
package com.teldaren.app.ui.voicemail;

import dagger.internal.Factory;

public final class VoicemailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VoicemailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VoicemailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VoicemailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoicemailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
