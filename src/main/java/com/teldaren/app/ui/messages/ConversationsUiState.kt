/*
 * Immutable conversation list state, with loading flag and nullable error message.
 */
package com.teldaren.app.ui.messages

import com.teldaren.app.data.models.Conversation

data class ConversationsUiState(
    val conversations: List<Conversation> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
