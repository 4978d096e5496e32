/*
 * Whether a call came in (INBOUND) or was placed by the app (OUTBOUND).
 */
package com.teldaren.app.service

enum class CallDirection { INBOUND, OUTBOUND }
