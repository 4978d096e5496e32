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
import com.teldaren.app.ui.credit.CreditViewModel
import com.teldaren.app.ui.dialer.DialerViewModel
import com.teldaren.app.ui.messages.MessagesViewModel
import com.teldaren.app.ui.numbers.NumbersViewModel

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

    val bottomBar = remember(navController) {
        MainScreenNavigationBarContent(navController, tabs, conversationsState, balanceCents)
    }
    Scaffold(bottomBar = { NavigationBar { bottomBar(this) } }) { padding ->
        NavHost(navController, startDestination = Screen.Calls.route, modifier = Modifier.padding(padding)) {
            // Tabs and sub-screens join here as their screens land.
            composable(Screen.Calls.route) { Box(Modifier.fillMaxSize()) }
            composable(Screen.Messages.route) { Box(Modifier.fillMaxSize()) }
            composable(Screen.Numbers.route) { Box(Modifier.fillMaxSize()) }
            composable(Screen.Credit.route) { Box(Modifier.fillMaxSize()) }
            composable(Screen.Settings.route) { Box(Modifier.fillMaxSize()) }
            // Calls sub-screens (in-call)
            // Voicemail and recordings
            // Messages sub-screens (chat)
            // Numbers sub-screens (search, detail)
            // Credit sub-screens (rates)
            // Settings sub-screens
        }
    }
}
