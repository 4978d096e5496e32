/*
 * Its single method lets ActivityC, which implements this interface, inject the members of a
 * MainActivity.
 */
package com.teldaren.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
