/*
 * Its single method lets SingletonC, which implements this interface, inject the members of a
 * CallingApplication.
 */
package com.teldaren.app;

public interface CallingApplication_GeneratedInjector {
  void injectCallingApplication(CallingApplication callingApplication);
}
