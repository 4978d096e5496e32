/*
 * Renders the Calls tab from state passed in by the caller, plus voicemails from
 * VoicemailViewModel. Tab, filter and dialog flags are MutableState objects shared with
 * TopBarActions, which sets them from the top bar, and the body reads them to choose the tab
 * content and the dialogs. History merges filtered call logs with voicemails into one list sorted
 * newest first, and tapping a call opens CallLogDetailSheet. Calls and chats use a From number
 * chosen from myNumbers.
 */
package com.teldaren.app.ui.calls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material.icons.automirrored.filled.CallMissed
import androidx.compose.material.icons.automirrored.filled.CallReceived
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.outlined.Voicemail
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.teldaren.app.R
import com.teldaren.app.data.models.CallLog
import com.teldaren.app.data.models.Contact
import com.teldaren.app.data.models.PhoneNumber
import com.teldaren.app.data.repository.BillingRepository
import com.teldaren.app.ui.common.ContactsStore
import com.teldaren.app.ui.dialer.DialerKeypad
import com.teldaren.app.ui.dialer.DialerUiState
import com.teldaren.app.ui.theme.BrandColors
import com.teldaren.app.ui.voicemail.VoicemailInlineList
import com.teldaren.app.ui.voicemail.VoicemailViewModel
import kotlinx.coroutines.launch

/**
 * Each pair is a filter key and its chip label; the keys match the CallLog status and direction
 * values compared below.
 */
private val filterTypes = listOf("all" to "All", "missed" to "Missed", "inbound" to "Incoming",
    "outbound" to "Outgoing", "voicemail" to "Voicemail")

/**
 * The Calls tab: History (calls and voicemails merged, filterable, with the detail sheet),
 * Contacts, and the Keypad. The top bar's delete-all asks first; [onDeleteVoicemails] runs after
 * its own confirmation and the voicemail list reloads once it returns.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallsScreen(
    callLogs: List<CallLog>,
    isLoadingCallLogs: Boolean,
    myNumbers: List<PhoneNumber>,
    dialerState: DialerUiState,
    billingRepository: BillingRepository,
    contacts: List<Contact>,
    contactsStore: ContactsStore,
    onCall: (String) -> Unit,
    onDigitPress: (String) -> Unit,
    onInsert: (String) -> Unit,
    onSelectNumber: (String) -> Unit,
    onCallNumber: (String) -> Unit,
    onDelete: () -> Unit,
    onCallBack: (String) -> Unit,
    onOpenChat: (String, String) -> Unit,
    onBlock: (String) -> Unit,
    onAddContact: (String, String, String?) -> Unit,
    onDeleteAll: () -> Unit,
    onDeleteVoicemails: suspend () -> Unit,
    voicemailViewModel: VoicemailViewModel = hiltViewModel(),
) {
    // Held as MutableState objects rather than delegated values, so TopBarActions and CallsTabs
    // can write them.
    val tab = remember { mutableStateOf(CallsTab.History) }
    // Opens the filter dialog; the top bar sets it.
    val showFilter = remember { mutableStateOf(false) }
    val filterType = remember { mutableStateOf("all") }
    // "b1" stands for every number, as TopBarActions' badge reads it.
    val filterNumberId = remember { mutableStateOf("b1") }
    // Open state of the top bar's overflow menu.
    val moreMenuOpen = remember { mutableStateOf(false) }
    val showDeleteVoicemailConfirm = remember { mutableStateOf(false) }
    // The top bar sets this, and the effect below consumes it.
    val showNewCall = remember { mutableStateOf(false) }
    // A plain var, because only this screen's dialog reads it; the top bar gets a lambda that sets
    // it.
    var showDeleteAllConfirm by remember { mutableStateOf(false) }
    // Non-null while the detail sheet is open for that call.
    var selectedLog by remember { mutableStateOf<CallLog?>(null) }
    // Collected with the lifecycle, so updates pause while the screen is stopped.
    val voicemails by voicemailViewModel.state.collectAsStateWithLifecycle()
    // Scope tied to this composable; the voicemail delete runs in it.
    val scope = rememberCoroutineScope()
    // Chats open from the selected From number, else the first owned one.
    val chatFromId = (myNumbers.firstOrNull { it.phoneNumber == dialerState.selectedNumber } ?: myNumbers.firstOrNull())?.id.orEmpty()
    // The SMS buttons on contacts open chats from chatFromId.
    val onSms: (String) -> Unit = { onOpenChat(it, chatFromId) }

    // Calls (keypad, call back) go out from the first owned number until another is picked.
    LaunchedEffect(myNumbers) {
        // Fills only an empty selection, so a number the user picked survives list reloads.
        if (dialerState.selectedNumber == null) myNumbers.firstOrNull()?.let { onSelectNumber(it.phoneNumber) }
    }
    LaunchedEffect(showNewCall.value) {
        // Reset at once, so the next press changes the value again and retriggers the effect.
        if (showNewCall.value) { tab.value = CallsTab.Keypad; showNewCall.value = false }
    }

    // Rebuilt on each composition with the shared state holders and the delete-all lambda.
    val topBarActions = TopBarActions(callLogs, tab, showFilter, filterType, filterNumberId, moreMenuOpen,
        { showDeleteAllConfirm = true }, showDeleteVoicemailConfirm, showNewCall)
    // The top bar's actions come from TopBarActions, invoked in the bar's row scope.
    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.tab_calls)) }, actions = { topBarActions(this) }) }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            TabRow(selectedTabIndex = tab.value.ordinal) { CallsTabs(tab)() }
            when (tab.value) {
                // The voicemail filter swaps in the dedicated voicemail list instead of the merged
                // history.
                CallsTab.History -> if (filterType.value == "voicemail") VoicemailInlineList(voicemailViewModel) else {
                    // Example: filter missed with number b1 keeps missed calls on every number and
                    // no voicemails. Filter all adds every voicemail, and the number filter is not
                    // applied to voicemails.
                    val items = (callLogs.filter { log ->
                        (filterNumberId.value == "b1" || log.phoneNumberId == filterNumberId.value) && when (filterType.value) {
                            "missed" -> log.status == "missed"
                            "inbound", "outbound" -> log.direction == filterType.value
                            else -> true
                        }
                    }.map { HistoryItem.Call(it) } + voicemails.items.takeIf { filterType.value == "all" }.orEmpty().map { HistoryItem.VM(it) })
                        .sortedByDescending { it.timestamp }
                    when {
                        // The spinner shows only while nothing is listed, so a loaded list stays
                        // visible during reloads.
                        isLoadingCallLogs && items.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                        items.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                            Text(stringResource(R.string.call_no_history), color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                        else -> LazyColumn(Modifier.fillMaxSize()) {
                            // Only call rows open the detail sheet.
                            items(items) { item -> HistoryRow(item, contacts) { if (item is HistoryItem.Call) selectedLog = item.log } }
                        }
                    }
                }
                // Lists every contact with call and SMS buttons; SMS goes out from chatFromId.
                CallsTab.Contacts -> LazyColumn(Modifier.fillMaxSize()) {
                    items(contacts.map { ContactEntry(it.name, it.phoneNumber, true) }) { entry ->
                        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(entry.name, fontSize = 16.sp)
                                Text(entry.phone, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                            }
                            IconButton(onClick = CallContactAction(onCallNumber, entry)) { Icon(Icons.Filled.Phone, "Call", tint = BrandColors.Success) }
                            IconButton(onClick = SendSmsAction(onSms, entry)) { Icon(Icons.AutoMirrored.Filled.Message, "SMS", tint = BrandColors.Primary) }
                        }
                    }
                }
                // Keypad edits and the number choice go back out through the callbacks; nothing is
                // kept here.
                CallsTab.Keypad -> DialerKeypad(dialerState, myNumbers, onDigitPress, onDelete, onInsert, onCall, onSelectNumber)
            }
        }
    }

    // SMS from the sheet uses the call's own number, falling back to chatFromId when the log has
    // none.
    selectedLog?.let { log ->
        CallLogDetailSheet(log, billingRepository, contactsStore, onDismiss = { selectedLog = null },
            onCall = onCallBack, onSms = { onOpenChat(it, log.phoneNumberId ?: chatFromId) },
            onBlock = onBlock, onAddContact = onAddContact)
    }
    // Closing the dialog keeps whatever filters were chosen; there is no cancel.
    if (showFilter.value) {
        AlertDialog(
            onDismissRequest = { showFilter.value = false },
            confirmButton = { TextButton(onClick = { showFilter.value = false }) { Text("Done") } },
            title = { Text("Filter") },
            text = {
                Column {
                    // Type chips and number chips are independent, and each click replaces only
                    // that one filter.
                    filterTypes.forEach { (type, label) ->
                        FilterChip(filterType.value == type, { filterType.value = type }, { Text(label) })
                    }
                    (listOf("b1" to "All numbers") + myNumbers.map { it.id to it.phoneNumber }).forEach { (id, label) ->
                        FilterChip(filterNumberId.value == id, { filterNumberId.value = id }, { Text(label) })
                    }
                }
            },
        )
    }
    // Confirming closes the dialog first, then runs onDeleteAll.
    if (showDeleteAllConfirm) {
        AlertDialog(
            onDismissRequest = { showDeleteAllConfirm = false },
            confirmButton = { TextButton(onClick = { showDeleteAllConfirm = false; onDeleteAll() }) { Text(stringResource(R.string.common_delete)) } },
            dismissButton = { TextButton(onClick = { showDeleteAllConfirm = false }) { Text(stringResource(R.string.common_cancel)) } },
            title = { Text("Delete all call history?") },
        )
    }
    // The reload runs only after onDeleteVoicemails returns normally; if it throws, load is
    // skipped.
    if (showDeleteVoicemailConfirm.value) {
        // Confirming closes the dialog before the delete starts.
        AlertDialog(
            onDismissRequest = { showDeleteVoicemailConfirm.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteVoicemailConfirm.value = false
                    scope.launch { onDeleteVoicemails(); voicemailViewModel.load() }
                }) { Text(stringResource(R.string.common_delete)) }
            },
            dismissButton = { TextButton(onClick = { showDeleteVoicemailConfirm.value = false }) { Text(stringResource(R.string.common_cancel)) } },
            title = { Text("Delete all voicemails?") },
        )
    }
}

/**
 * Row for one history entry: icon, name or number, kind, and time.
 */
@Composable
private fun HistoryRow(item: HistoryItem, contacts: List<Contact>, onClick: () -> Unit) {
    // Missed status wins over direction for both the icon and the label.
    val (icon, remote, detail) = when (item) {
        is HistoryItem.Call -> {
            val log = item.log
            // The remote party is toNumber for outbound calls and fromNumber otherwise.
            Triple(
                when {
                    log.status == "missed" -> Icons.AutoMirrored.Filled.CallMissed
                    log.direction == "outbound" -> Icons.AutoMirrored.Filled.CallMade
                    else -> Icons.AutoMirrored.Filled.CallReceived
                },
                if (log.direction == "outbound") log.toNumber else log.fromNumber,
                stringResource(when {
                    log.status == "missed" -> R.string.call_missed
                    log.direction == "outbound" -> R.string.call_outgoing
                    else -> R.string.call_incoming
                }),
            )
        }
        is HistoryItem.VM -> Triple(Icons.Outlined.Voicemail, item.voicemail.fromNumber, "Voicemail")
    }
    // The whole row, padding included, is the click target.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // Only the missed-call icon is tinted as danger.
        Icon(icon, null, tint = if (icon == Icons.AutoMirrored.Filled.CallMissed) BrandColors.Danger else BrandColors.Primary)
        Column(Modifier.weight(1f).padding(start = 16.dp)) {
            // Shows the contact name on an exact number match, otherwise the raw number.
            Text(contacts.firstOrNull { it.phoneNumber == remote }?.name ?: remote, fontSize = 16.sp)
            Text(detail, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
        }
        // Keeps the first 16 characters and swaps T for a space, so yyyy-MM-ddTHH:mm:ss becomes
        // yyyy-MM-dd HH:mm.
        Text(item.timestamp.take(16).replace('T', ' '), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
    }
}
