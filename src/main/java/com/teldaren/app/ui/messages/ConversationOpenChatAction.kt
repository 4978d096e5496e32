/*
 * Binds one conversation to an open-chat callback as a no-argument action.
 */
package com.teldaren.app.ui.messages

import com.teldaren.app.data.models.Conversation

/**
 * Passes the remote number, then the phone number id.
 */
internal class ConversationOpenChatAction(private val onOpenChat: (String, String) -> Unit, private val conversation: Conversation) : () -> Unit { override fun invoke() { onOpenChat(conversation.remoteNumber, conversation.phoneNumberId) } }
