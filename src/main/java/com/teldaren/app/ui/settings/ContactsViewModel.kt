/*
 * Keeps contact state in a MutableStateFlow exposed read-only and updates it from repository
 * results inside viewModelScope coroutines. Loading fetches the whole list, while create and
 * delete patch the held list from their own results instead of reloading.
 */
package com.teldaren.app.ui.settings

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldaren.app.data.models.Contact
import com.teldaren.app.data.repository.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ContactsViewModel @Inject constructor(private val userRepository: UserRepository) : ViewModel() {
    private val _state = MutableStateFlow(ContactsUiState())
    val state: StateFlow<ContactsUiState> = _state.asStateFlow()

    /**
     * isLoading is set before the call; success replaces the list and clears error, and failure
     * keeps the old list but stores the exception message.
     */
    fun load() = viewModelScope.launch { _state.value = _state.value.copy(isLoading = true); userRepository.getContacts().onSuccess { _state.value = _state.value.copy(contacts = it, isLoading = false, error = null) }.onFailure { _state.value = _state.value.copy(isLoading = false, error = it.message) } }

    /**
     * Passes null for the id and last field, then appends the contact the repository returns.
     */
    fun create(name: String, phoneNumber: String, email: String? = null) = viewModelScope.launch { userRepository.createContact(Contact(null, name, phoneNumber, email, null)).onSuccess { c -> _state.value = _state.value.copy(contacts = _state.value.contacts + c) }.onFailure { _state.value = _state.value.copy(error = it.message) } }

    /**
     * The local list shrinks only after success; failure leaves state unchanged.
     */
    fun delete(id: String) = viewModelScope.launch { userRepository.deleteContact(id).onSuccess { _state.value = _state.value.copy(contacts = _state.value.contacts.filter { it.id != id }) } }
}
