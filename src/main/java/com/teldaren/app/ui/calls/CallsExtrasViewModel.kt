/*
 * Hands the calls screen the contact list held by ContactsStore and forwards loads and additions
 * to that store. Each call launches a coroutine on viewModelScope and returns at once, so callers
 * do not wait for the store to finish.
 */
package com.teldaren.app.ui.calls

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.teldaren.app.data.models.Contact
import com.teldaren.app.data.repository.BillingRepository
import com.teldaren.app.data.repository.CallRepository
import com.teldaren.app.data.repository.UserRepository
import com.teldaren.app.data.repository.VoicemailRepository
import com.teldaren.app.ui.common.ContactsStore

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CallsExtrasViewModel @Inject constructor(
    val billingRepository: BillingRepository,
    val callRepository: CallRepository,
    val userRepository: UserRepository,
    val voicemailRepository: VoicemailRepository,
    val contactsStore: ContactsStore,
) : ViewModel() {
    /**
     * Same flow the store exposes, so its updates reach observers without copying.
     */
    val contacts: StateFlow<List<Contact>> = contactsStore.contacts

    init {
        // Fills the list once when the view model is created.
        viewModelScope.launch { contactsStore.load() }
    }

    fun addContact(name: String, phoneNumber: String, email: String? = null) {
        viewModelScope.launch { contactsStore.add(name, phoneNumber, email) }
    }

    fun reloadContacts() {
        viewModelScope.launch { contactsStore.load() }
    }
}
