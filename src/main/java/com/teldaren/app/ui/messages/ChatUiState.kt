/*
 * Immutable chat state: messages plus loading, sending and nullable error; defaults mean idle and
 * empty.
 */
package com.teldaren.app.ui.messages

import com.teldaren.app.data.models.Message

data class ChatUiState(
    val messages: List<Message> = emptyList(),
    val isLoading: Boolean = false,
    val isSending: Boolean = false,
    val error: String? = null
)
