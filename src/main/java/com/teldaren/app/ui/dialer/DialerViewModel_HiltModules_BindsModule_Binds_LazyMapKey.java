/*
 * Holds the class-name string used as the lazy key for the BindsModule entry, plus a field typed
 * DialerViewModel.
 */
package com.teldaren.app.ui.dialer;

public final class DialerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DialerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.teldaren.app.ui.dialer.DialerViewModel";
}
