/*
 * Declares the method through which a Hilt component fills in a CallActionReceiver's injected
 * fields.
 */
package com.teldaren.app.service;

public interface CallActionReceiver_GeneratedInjector {
  void injectCallActionReceiver(CallActionReceiver callActionReceiver);
}
