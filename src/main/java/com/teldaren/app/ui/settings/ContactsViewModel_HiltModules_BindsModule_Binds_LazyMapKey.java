/*
 * Records ContactsViewModel's fully qualified name as the string class key of the BindsModule map
 * entry.
 */
package com.teldaren.app.ui.settings;

/**
 * @see dagger.multibindings.LazyClassKey
 */
public final class ContactsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ContactsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.teldaren.app.ui.settings.ContactsViewModel";
}
