/*
 * Records MessagesViewModel's fully qualified name as the string class key of the KeyModule map
 * entry.
 */
package com.teldaren.app.ui.messages;

/**
 * @see dagger.multibindings.LazyClassKey
 */
public final class MessagesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MessagesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.teldaren.app.ui.messages.MessagesViewModel";
}
