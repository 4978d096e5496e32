/*
 * Binds the conversations screen into navigation: it reads the current conversations and numbers
 * state, takes the contacts store from a Hilt-provided extras view model, and passes remembered
 * callbacks that reload the list, unarchive a thread or navigate to a route of the form
 * chat/{remote}/{phoneId}.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.teldaren.app.data.models.PhoneNumber
import com.teldaren.app.ui.calls.CallsExtrasViewModel
import com.teldaren.app.ui.messages.ConversationsScreen
import com.teldaren.app.ui.messages.ConversationsUiState
import com.teldaren.app.ui.messages.MessagesViewModel
import com.teldaren.app.ui.numbers.NumbersUiState

@Composable
internal fun AnimatedContentScope.ConversationsRoute(
    messagesViewModel: MessagesViewModel,
    navController: NavHostController,
    conversationsState: State<ConversationsUiState>,
    numbersState: State<NumbersUiState>,
    backStackEntry: NavBackStackEntry
) {
    val extras: CallsExtrasViewModel = hiltViewModel()
    // Reading value here subscribes this composable, so it recomposes whenever either state holder
    // changes.
    val state: ConversationsUiState = conversationsState.value
    val myNumbers: List<PhoneNumber> = numbersState.value.myNumbers
    val contactsStore = extras.contactsStore
    // Keyed on the view model so one lambda instance survives recompositions; toggling the
    // archived filter reloads conversations for that filter.
    val onArchivedChanged: (Boolean) -> Unit = remember(messagesViewModel) {
        { archived -> messagesViewModel.loadConversations(archived = archived) }
    }
    val onOpenChat: (String, String) -> Unit = remember(navController) {
        { remote, phoneId -> navController.navigate("chat/" + remote + "/" + phoneId) }
    }
    // Arguments arrive as (fromId, to) but the route puts to first, so ("p1", "+15550100") opens
    // chat/+15550100/p1, the same shape onOpenChat builds.
    val onOpenChatFromId: (String, String) -> Unit = remember(navController) {
        { fromId, to -> navController.navigate("chat/" + to + "/" + fromId) }
    }
    val onUnarchive: (String, String) -> Unit = remember(messagesViewModel) {
        { remote, phoneId -> messagesViewModel.unarchiveConversation(remote, phoneId) }
    }
    ConversationsScreen(
        state = state,
        myNumbers = myNumbers,
        contactsStore = contactsStore,
        onArchivedChanged = onArchivedChanged,
        onOpenChat = onOpenChat,
        onOpenChatFromId = onOpenChatFromId,
        onUnarchive = onUnarchive
    )
}
