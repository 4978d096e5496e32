/*
 * Renders the calls destination: CallsScreen is fed from dialer and numbers state passed in at
 * construction, plus a Hilt-provided CallsExtrasViewModel. The screen's callbacks go to the dialer
 * view model, the navigation controller or helper functions. The State values are read during
 * composition, so changes to them recompose the screen. Blocking a number and clearing call logs
 * run in a coroutine scope tied to this composition, while voicemail clearing is called directly.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.calls.CallsExtrasViewModel
import com.teldaren.app.ui.calls.CallsScreen
import com.teldaren.app.ui.dialer.DialerUiState
import com.teldaren.app.ui.dialer.DialerViewModel
import com.teldaren.app.ui.numbers.NumbersUiState
import kotlinx.coroutines.launch

/**
 * Holds the dependencies once, so each composition only has to supply the navigation arguments.
 */
internal class CallsDestinationContent(
    private val dialerViewModel: DialerViewModel,
    private val navController: NavHostController,
    private val dialerState: State<DialerUiState>,
    private val numbersState: State<NumbersUiState>,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Obtained from the current ViewModelStoreOwner, which inside a NavHost is the back stack
        // entry, so the same instance lasts across recompositions for as long as that entry stays.
        val callsExtras = hiltViewModel<CallsExtrasViewModel>()
        val contacts by callsExtras.contacts.collectAsStateWithLifecycle()
        // Coroutines launched from this scope are cancelled when this content leaves composition.
        val scope = rememberCoroutineScope()
        // The chat route is built by string interpolation, so remote 5551234 with phoneId 7
        // navigates to chat/5551234/7.
        CallsScreen(
            callLogs = dialerState.value.callLogs,
            isLoadingCallLogs = dialerState.value.isLoading,
            myNumbers = numbersState.value.myNumbers,
            dialerState = dialerState.value,
            billingRepository = callsExtras.billingRepository,
            contacts = contacts,
            contactsStore = callsExtras.contactsStore,
            onCall = dialerViewModel::makeCall,
            onDigitPress = AppendDigitAction(dialerViewModel),
            onInsert = InsertTextAction(dialerViewModel),
            onSelectNumber = SetSelectedNumberAction(dialerViewModel),
            onCallNumber = { destination -> dialerViewModel.makeCall(destination) },
            onDelete = DeleteDigitAction(dialerViewModel),
            onCallBack = { remote -> dialerViewModel.makeCall(remote) },
            onOpenChat = { remote, phoneId ->
                navController.navigate("chat/$remote/$phoneId")
            },
            onBlock = { number ->
                scope.launch { blockRemoteNumber(callsExtras, number) }
            },
            onAddContact = { name, phone, email ->
                callsExtras.addContact(name, phone, email)
            },
            onDeleteAll = { scope.launch { clearCallLogsAndReload(callsExtras, dialerViewModel) } },
            onDeleteVoicemails = { clearVoicemails(callsExtras) },
        )
    }
}
