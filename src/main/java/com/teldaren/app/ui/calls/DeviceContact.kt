package com.teldaren.app.ui.calls

/** A device contact: display name and phone number. */
data class DeviceContact(val name: String, val phone: String)
