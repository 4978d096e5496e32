/*
 * Zero-argument handler that passes the entry's phone string to onCall.
 */
package com.teldaren.app.ui.calls

/** 연락처 번호로 전화를 건다 */
internal class CallContactAction(private val onCall: (String) -> Unit, private val entry: ContactEntry) : () -> Unit {
    override fun invoke() { onCall(entry.phone) }
}
