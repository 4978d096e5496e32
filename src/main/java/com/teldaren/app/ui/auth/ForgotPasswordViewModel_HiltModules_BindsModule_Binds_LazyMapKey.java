/*
 * Holds ForgotPasswordViewModel's fully qualified name, the string key for its lazy map binding.
 */
package com.teldaren.app.ui.auth;

public final class ForgotPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ForgotPasswordViewModel keepFieldType;

  public static String lazyClassKeyName = "com.teldaren.app.ui.auth.ForgotPasswordViewModel";
}
