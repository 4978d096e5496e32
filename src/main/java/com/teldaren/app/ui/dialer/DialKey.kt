/*
 * Holds one dialer key as two strings: digit and sub.
 */
package com.teldaren.app.ui.dialer

internal data class DialKey(val digit: String, val sub: String)
