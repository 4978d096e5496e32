/*
 * Declares the method through which a Hilt component fills in a TelnyxCallService's injected
 * fields.
 */
package com.teldaren.app.service;

public interface TelnyxCallService_GeneratedInjector {
  void injectTelnyxCallService(TelnyxCallService telnyxCallService);
}
