package com.teldaren.app.ui.calls

/** Unified contact row: an in-app contact or a device contact. */
internal data class ContactEntry(val name: String, val phone: String, val isApp: Boolean)
