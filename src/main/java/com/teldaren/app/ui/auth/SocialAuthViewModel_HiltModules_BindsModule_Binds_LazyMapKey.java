/*
 * Holds SocialAuthViewModel's fully qualified name, the string key for its lazy map binding.
 */
package com.teldaren.app.ui.auth;

public final class SocialAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SocialAuthViewModel keepFieldType;

  public static String lazyClassKeyName = "com.teldaren.app.ui.auth.SocialAuthViewModel";
}
