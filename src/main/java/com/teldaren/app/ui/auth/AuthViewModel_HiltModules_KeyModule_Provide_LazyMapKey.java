/*
 * Holds AuthViewModel's fully qualified name, the string key for its key-set entry.
 */
package com.teldaren.app.ui.auth;

public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AuthViewModel keepFieldType;

  public static String lazyClassKeyName = "com.teldaren.app.ui.auth.AuthViewModel";
}
