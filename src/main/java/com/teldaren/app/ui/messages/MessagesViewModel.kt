/*
 * Keeps two screen states for messaging, a conversation list and one open chat thread, as
 * read-only StateFlows that only this view model writes. Each public method launches a coroutine
 * in viewModelScope, calls MessageRepository and turns its Result into a new or copied state.
 * Opening a thread also marks it read. After a one-second pause it then reloads the unarchived
 * list for all numbers. Archive, delete and unarchive reload the list only on success and ignore
 * failures.
 */
package com.teldaren.app.ui.messages

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldaren.app.data.repository.MessageRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MessagesViewModel @Inject constructor(
    private val messageRepository: MessageRepository
) : ViewModel() {

    private val _conversationsState = MutableStateFlow(ConversationsUiState())
    val conversationsState: StateFlow<ConversationsUiState> = _conversationsState.asStateFlow()

    private val _chatState = MutableStateFlow(ChatUiState())
    val chatState: StateFlow<ChatUiState> = _chatState.asStateFlow()

    fun loadConversations(phoneNumberId: String? = null, archived: Boolean = false) {
        viewModelScope.launch {
            refreshConversations(phoneNumberId, archived)
        }
    }

    /**
     * Loading is flagged with copy, so the current list stays visible meanwhile. Success or
     * failure then builds a fresh state, which drops any earlier error or list.
     */
    private suspend fun refreshConversations(phoneNumberId: String? = null, archived: Boolean = false) {
        _conversationsState.value = _conversationsState.value.copy(isLoading = true)
        messageRepository.getConversations(phoneNumberId, archived)
            .onSuccess { conversations ->
                _conversationsState.value = ConversationsUiState(
                    conversations = conversations,
                    isLoading = false
                )
                // A null unread count counts as zero, so counts 2, null and 3 give 5. The total is
                // only logged.
                val totalUnread = conversations.sumOf { it.unreadCount ?: 0 }
                android.util.Log.d("MessagesVM", "Conversations loaded: ${conversations.size}, unread=$totalUnread")
            }
            .onFailure { e ->
                _conversationsState.value = ConversationsUiState(isLoading = false, error = e.message)
            }
    }

    /**
     * Success replaces the message list rather than appending to it, so loading page 2 shows only
     * page 2's messages. Failure likewise clears the messages shown.
     */
    fun loadThread(remoteNumber: String, phoneNumberId: String?, page: Int = 1) {
        viewModelScope.launch {
            _chatState.value = _chatState.value.copy(isLoading = true)
            messageRepository.getThread(remoteNumber, phoneNumberId, page)
                .onSuccess { messages ->
                    // Reverse the loaded order for display
                    _chatState.value = ChatUiState(
                        messages = messages.reversed(),
                        isLoading = false
                    )
                }
                .onFailure { e ->
                    _chatState.value = ChatUiState(isLoading = false, error = e.message)
                }
            // Mark as read
            val pnId = phoneNumberId ?: return@launch
            // This runs in the same coroutine after the thread result is handled, whether the load
            // succeeded or not. It is skipped when phoneNumberId is null.
            try {
                // The refresh below calls refreshConversations with its defaults, so it reloads
                // the unarchived list for all numbers whatever filter the list screen last used.
                val result = messageRepository.markConversationRead(remoteNumber, pnId)
                android.util.Log.d("MessagesVM", "Mark read result: $result")
                // Short delay before refreshing
                kotlinx.coroutines.delay(1000)
                // Refresh conversations after marking read
                refreshConversations()
                android.util.Log.d("MessagesVM", "Conversations refreshed after mark-read")
            } catch (e: Exception) {
                android.util.Log.e("MessagesVM", "Mark read error: ${e.message}")
            }
        }
    }

    /**
     * On success the returned message is added at the end of the current list. On failure the
     * existing messages stay and only the error is set.
     */
    fun sendMessage(phoneNumberId: String, to: String, text: String, mediaUrls: List<String>? = null) {
        viewModelScope.launch {
            _chatState.value = _chatState.value.copy(isSending = true)
            messageRepository.sendMessage(phoneNumberId, to, text, mediaUrls)
                .onSuccess { msg ->
                    _chatState.value = _chatState.value.copy(
                        messages = _chatState.value.messages + msg,
                        isSending = false
                    )
                }
                .onFailure { e ->
                    _chatState.value = _chatState.value.copy(isSending = false, error = e.message)
                }
        }
    }

    /**
     * Resets to the empty default, which drops messages, flags and error. A loadThread or
     * sendMessage still running can write state again afterwards.
     */
    fun clearChat() {
        _chatState.value = ChatUiState()
    }

    /**
     * A successful archive reloads the unarchived list with default arguments.
     */
    fun archiveConversation(remoteNumber: String, phoneNumberId: String) {
        viewModelScope.launch {
            messageRepository.archiveConversation(remoteNumber, phoneNumberId)
                .onSuccess { loadConversations() } // Refresh
        }
    }

    fun deleteConversation(remoteNumber: String, phoneNumberId: String) {
        viewModelScope.launch {
            messageRepository.deleteConversation(remoteNumber, phoneNumberId)
                .onSuccess { loadConversations() } // Refresh
        }
    }

    fun unarchiveConversation(remoteNumber: String, phoneNumberId: String) {
        viewModelScope.launch {
            // Unlike archive and delete, this reloads with archived = true.
            messageRepository.unarchiveConversation(remoteNumber, phoneNumberId)
                .onSuccess { loadConversations(archived = true) } // Refresh
        }
    }
}
