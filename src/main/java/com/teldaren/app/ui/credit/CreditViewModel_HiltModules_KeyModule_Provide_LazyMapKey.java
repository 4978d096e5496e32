/*
 * Holds the class-name string used as the lazy key for the KeyModule entry, plus a field typed
 * CreditViewModel.
 */
package com.teldaren.app.ui.credit;

public final class CreditViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CreditViewModel keepFieldType;

  public static String lazyClassKeyName = "com.teldaren.app.ui.credit.CreditViewModel";
}
