/*
 * Holds the class-name string used as the lazy key for the KeyModule entry, and a field typed
 * CallsExtrasViewModel.
 */
package com.teldaren.app.ui.calls;

public final class CallsExtrasViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CallsExtrasViewModel keepFieldType;

  public static String lazyClassKeyName = "com.teldaren.app.ui.calls.CallsExtrasViewModel";
}
