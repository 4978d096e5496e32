package com.teldaren.app.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.teldaren.app.MainActivity
import com.teldaren.app.ui.credit.CreditScreen
import com.teldaren.app.ui.credit.CreditViewModel
import com.teldaren.app.service.AppCallState
import com.teldaren.app.service.CallDirection
import com.teldaren.app.ui.dialer.DialerViewModel
import com.teldaren.app.ui.dialer.InCallScreen
import com.teldaren.app.ui.messages.MessagesViewModel
import com.teldaren.app.ui.numbers.NumbersViewModel
import com.teldaren.app.ui.settings.SettingsRoutes
import com.teldaren.app.ui.settings.SettingsScreen

private val tabs = listOf(Screen.Calls, Screen.Messages, Screen.Numbers, Screen.Credit, Screen.Settings)

/**
 * The signed-in app: the bottom bar over a NavHost holding every tab and sub-screen. It starts
 * the voice client once, and follows MainActivity.NavigationTarget (set by notification taps).
 */
@Composable
fun MainScreen(onLogout: () -> Unit) {
    val navController = rememberNavController()
    val dialerViewModel: DialerViewModel = hiltViewModel()
    val messagesViewModel: MessagesViewModel = hiltViewModel()
    val numbersViewModel: NumbersViewModel = hiltViewModel()
    val creditViewModel: CreditViewModel = hiltViewModel()
    val dialerState = dialerViewModel.state.collectAsStateWithLifecycle()
    val conversationsState = messagesViewModel.conversationsState.collectAsStateWithLifecycle()
    val chatState = messagesViewModel.chatState.collectAsStateWithLifecycle()
    val numbersState = numbersViewModel.state.collectAsStateWithLifecycle()
    val creditState by creditViewModel.state.collectAsStateWithLifecycle()
    val balanceCents = remember { mutableIntStateOf(0) }
    val target by MainActivity.NavigationTarget.target.collectAsState()

    LaunchedEffect(Unit) {
        dialerViewModel.connectTelnyx()
        messagesViewModel.loadConversations()
    }
    LaunchedEffect(creditState.balanceCents) { balanceCents.intValue = creditState.balanceCents }
    LaunchedEffect(target) {
        val route = target ?: return@LaunchedEffect
        if (tabs.any { it.route == route }) navController.navigate(route) { launchSingleTop = true }
        MainActivity.NavigationTarget.target.value = null
    }

    val callState by dialerViewModel.callManager.callState.collectAsStateWithLifecycle()
    val inCall = callState.state == AppCallState.CONNECTING || callState.state == AppCallState.ACTIVE ||
        (callState.state == AppCallState.RINGING && callState.direction == CallDirection.OUTBOUND)
    // History loads at start and again as soon as a call ends, so it lists that call.
    LaunchedEffect(inCall) { if (!inCall) LoadCallLogsAction(dialerViewModel)() }
    // A call in progress takes the whole screen; ending it returns to the tabs.
    if (inCall) { InCallScreen(callState, dialerViewModel); return }

    val bottomBar = remember(navController) {
        MainScreenNavigationBarContent(navController, tabs, conversationsState, balanceCents)
    }
    Scaffold(bottomBar = { NavigationBar { bottomBar(this) } }) { padding ->
        NavHost(navController, startDestination = Screen.Calls.route, modifier = Modifier.padding(padding)) {
            composable(Screen.Calls.route, content = CallsDestinationContent(dialerViewModel, navController, dialerState, numbersState)::invoke)
            composable(Screen.Messages.route) { ConversationsRoute(messagesViewModel, navController, conversationsState, numbersState, it) }
            composable(Screen.Numbers.route, content = NumbersDestinationContent(numbersViewModel, navController, numbersState)::invoke)
            composable(Screen.Credit.route) { CreditScreen(viewModel = creditViewModel, onOpenRates = { navController.navigate("rates") }) }
            composable(Screen.Settings.route) { SettingsScreen(onNavigate = { navController.navigate(it) }, onLogout = onLogout) }
            // Voicemail and recordings, opened from Settings
            composable(SettingsRoutes.VOICEMAIL, content = VoicemailRoute(navController)::invoke)
            composable(SettingsRoutes.RECORDINGS, content = RecordingsDestination(navController)::invoke)
            // Messages sub-screens (chat)
            composable("chat/{remoteNumber}/{phoneNumberId}") {
                with(ChatDestinationContent(messagesViewModel, navController, dialerViewModel, chatState)) { Content(it) }
            }
            // Numbers sub-screens (search, detail)
            composable("number_search", content = NumberPurchaseRoute(numbersViewModel, navController, numbersState)::invoke)
            composable("number_detail/{id}", content = NumberDetailRoute(navController, numbersViewModel, numbersState)::invoke)
            // Credit sub-screens (rates)
            composable("rates", content = RatesDestination(navController)::invoke)
            // Settings sub-screens
            composable(SettingsRoutes.NOTIFICATIONS, content = NotificationsDestinationContent(navController)::invoke)
            composable(SettingsRoutes.BLOCKED, content = BlockedNumbersDestination(navController)::invoke)
            composable(SettingsRoutes.CONTACTS, content = ContactsSettingsDestination(navController)::invoke)
            composable(SettingsRoutes.LOGIN_ACTIVITY) { LoginActivityRoute(navController, it) }
            composable(SettingsRoutes.APPEARANCE, content = AppearanceDestination(navController)::invoke)
            composable(SettingsRoutes.REFERRAL, content = ReferralDestination(navController)::invoke)
            composable(SettingsRoutes.PORTING) { PortingScreenRoute(navController, it) }
            composable(SettingsRoutes.SUPPORT, content = SupportDestination(navController)::invoke)
            composable(SettingsRoutes.HELP, content = HelpDestination(navController)::invoke)
        }
    }
}
