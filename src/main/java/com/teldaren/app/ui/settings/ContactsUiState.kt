/*
 * Contacts state: the list, a loading flag and a nullable error message.
 */
package com.teldaren.app.ui.settings

import com.teldaren.app.data.models.Contact

data class ContactsUiState(val contacts: List<Contact> = emptyList(), val isLoading: Boolean = false, val error: String? = null)
