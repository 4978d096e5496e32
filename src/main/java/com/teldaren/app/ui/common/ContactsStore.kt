package com.teldaren.app.ui.common

import com.teldaren.app.data.models.Contact
import com.teldaren.app.data.repository.UserRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The signed-in user's saved contacts, shared by every screen that shows a contact name. A failed
 * load keeps the last list.
 */
@Singleton
class ContactsStore @Inject constructor(
    private val userRepository: UserRepository
) {
    private val _contacts = MutableStateFlow<List<Contact>>(emptyList())
    val contacts: StateFlow<List<Contact>> = _contacts.asStateFlow()

    suspend fun load() {
        userRepository.getContacts().onSuccess { _contacts.value = it }
    }

    suspend fun add(name: String, phoneNumber: String, email: String?) {
        userRepository.createContact(Contact(name = name, phoneNumber = phoneNumber, email = email))
            .onSuccess { _contacts.value = _contacts.value + it }
    }
}
