/*
 * Renders the chat destination: reads the remote number and phone-number id from navigation
 * arguments, passes the current chat state to ChatScreen, and routes each screen callback to the
 * messages, dialer or calls-extras view model with those two ids.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.calls.CallsExtrasViewModel
import com.teldaren.app.ui.dialer.DialerViewModel
import com.teldaren.app.ui.messages.ChatScreen
import com.teldaren.app.ui.messages.ChatUiState
import com.teldaren.app.ui.messages.MessagesViewModel
import kotlinx.coroutines.launch

internal class ChatDestinationContent(
    private val messagesViewModel: MessagesViewModel,
    private val navController: NavHostController,
    private val dialerViewModel: DialerViewModel,
    private val chatState: State<ChatUiState>,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // If either argument is missing, the composable returns at once and nothing is drawn for
        // this entry.
        val remoteNumber = backStackEntry.arguments?.getString("remoteNumber") ?: return
        val phoneNumberId = backStackEntry.arguments?.getString("phoneNumberId") ?: return
        val callsExtrasVm: CallsExtrasViewModel = hiltViewModel()
        // Remembered across recompositions and cancelled when this content leaves composition, so
        // a pending block call stops if the user navigates away.
        val scope = rememberCoroutineScope()
        // Reading chatState.value here makes the screen recompose on each new state; onBack clears
        // the open chat and reloads the conversation list before popping the back stack.
        ChatScreen(
            otherNumber = remoteNumber,
            phoneNumberId = phoneNumberId,
            chatState = chatState.value,
            onLoadThread = { messagesViewModel.loadThread(remoteNumber, phoneNumberId) },
            onSendMessage = { text -> messagesViewModel.sendMessage(phoneNumberId, remoteNumber, text) },
            onSendWithMedia = { text, urls -> messagesViewModel.sendMessage(phoneNumberId, remoteNumber, text, urls) },
            onArchive = { messagesViewModel.archiveConversation(remoteNumber, phoneNumberId) },
            onDelete = { messagesViewModel.deleteConversation(remoteNumber, phoneNumberId) },
            onBlock = { scope.launch { blockRemoteNumber(callsExtrasVm, remoteNumber) } },
            onBack = { messagesViewModel.clearChat(); messagesViewModel.loadConversations(); navController.popBackStack() },
            onCall = { dialerViewModel.makeCall(remoteNumber) },
        )
    }
}
