/*
 * Binds one conversation to an unarchive callback as a no-argument action.
 */
package com.teldaren.app.ui.messages

import com.teldaren.app.data.models.Conversation

/**
 * Passes the remote number, then the phone number id.
 */
internal class ConversationUnarchiveAction(private val onUnarchive: (String, String) -> Unit, private val conversation: Conversation) : () -> Unit { override fun invoke() { onUnarchive(conversation.remoteNumber, conversation.phoneNumberId) } }
