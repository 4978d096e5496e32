/*
 * Declares the method through which a Hilt component fills in an FCMService's injected fields.
 */
package com.teldaren.app.service;

public interface FCMService_GeneratedInjector {
  void injectFCMService(FCMService fcmService);
}
