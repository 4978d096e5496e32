/*
 * Records NumbersViewModel's fully qualified name as the string class key of the KeyModule map
 * entry.
 */
package com.teldaren.app.ui.numbers;

/**
 * @see dagger.multibindings.LazyClassKey
 */
public final class NumbersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NumbersViewModel keepFieldType;

  public static String lazyClassKeyName = "com.teldaren.app.ui.numbers.NumbersViewModel";
}
