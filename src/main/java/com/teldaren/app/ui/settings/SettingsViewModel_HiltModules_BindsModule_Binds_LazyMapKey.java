package com.teldaren.app.ui.settings;

/**
 * @see dagger.multibindings.LazyClassKey
 */
public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SettingsViewModel keepFieldType;

  /**
   * Must equal SettingsViewModel's full class name, or the key lookup fails.
   */
  public static String lazyClassKeyName = "com.teldaren.app.ui.settings.SettingsViewModel";
}
