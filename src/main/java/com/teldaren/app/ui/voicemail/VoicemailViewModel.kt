package com.teldaren.app.ui.voicemail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldaren.app.data.repository.VoicemailRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VoicemailViewModel @Inject constructor(
    private val repo: VoicemailRepository
) : ViewModel() {
    private val _state = MutableStateFlow(VoicemailUiState())
    val state: StateFlow<VoicemailUiState> = _state.asStateFlow()

    init { load() }

    fun load() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            repo.getVoicemails()
                .onSuccess { _state.value = _state.value.copy(isLoading = false, items = it) }
                .onFailure { e -> _state.value = _state.value.copy(isLoading = false, error = e.message) }
        }
    }

    fun markRead(id: String) {
        viewModelScope.launch {
            repo.markRead(id).onSuccess {
                _state.value = _state.value.copy(
                    items = _state.value.items.map { if (it.id == id) it.copy(isRead = true) else it }
                )
            }
        }
    }

    fun delete(id: String) {
        viewModelScope.launch {
            repo.delete(id)
                .onSuccess { _state.value = _state.value.copy(items = _state.value.items.filterNot { it.id == id }) }
                .onFailure { e -> _state.value = _state.value.copy(error = e.message) }
        }
    }
}
