/*
 * Declares the single method through which an IncomingCallActivity receives its injected members.
 */
package com.teldaren.app.ui.dialer;

public interface IncomingCallActivity_GeneratedInjector {
  void injectIncomingCallActivity(IncomingCallActivity incomingCallActivity);
}
