/*
 * Records VoicemailViewModel's fully qualified name as the string class key of the BindsModule map
 * entry.
 */
package com.teldaren.app.ui.voicemail;

/**
 * @see dagger.multibindings.LazyClassKey
 */
public final class VoicemailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VoicemailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.teldaren.app.ui.voicemail.VoicemailViewModel";
}
