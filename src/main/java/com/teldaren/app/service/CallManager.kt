package com.teldaren.app.service

/**
 * Private, so this log tag stays visible only within this file.
 */
private const val TAG = "CallManager"
