/*
 * The phases CallManager moves a call through; ENDED shows briefly before IDLE returns.
 */
package com.teldaren.app.service

enum class AppCallState { IDLE, CONNECTING, RINGING, ACTIVE, ENDED }
