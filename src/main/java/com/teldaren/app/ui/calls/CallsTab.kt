/*
 * Lists the three tabs of the calls screen: history, contacts and keypad.
 */
package com.teldaren.app.ui.calls

enum class CallsTab {
    History,
    Contacts,
    Keypad,
}
