/*
 * Zero-argument handler that passes the entry's phone string to onSms.
 */
package com.teldaren.app.ui.calls

/** 연락처 번호로 SMS를 보낸다 */
internal class SendSmsAction(private val onSms: (String) -> Unit, private val entry: ContactEntry) : () -> Unit {
    override fun invoke() { onSms(entry.phone) }
}
