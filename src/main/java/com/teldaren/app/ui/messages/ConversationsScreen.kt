package com.teldaren.app.ui.messages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.teldaren.app.R
import com.teldaren.app.data.models.Conversation
import com.teldaren.app.data.models.PhoneNumber
import com.teldaren.app.ui.common.ContactsStore

/**
 * The conversation list: inbox or archived, optionally narrowed to one owned number (locally),
 * with contact names in place of numbers and a dialog to start a new message.
 */
@Composable
fun ConversationsScreen(
    state: ConversationsUiState,
    myNumbers: List<PhoneNumber>,
    contactsStore: ContactsStore,
    onArchivedChanged: (Boolean) -> Unit,
    onOpenChat: (String, String) -> Unit,
    onOpenChatFromId: (String, String) -> Unit,
    onUnarchive: (String, String) -> Unit,
) {
    val contacts by contactsStore.contacts.collectAsStateWithLifecycle()
    val archived = remember { mutableStateOf(false) }
    val showFilter = remember { mutableStateOf(false) }
    val filterNumberId = remember { mutableStateOf<String?>(null) }
    val showCompose = remember { mutableStateOf(false) }
    val list = state.conversations.filter { filterNumberId.value == null || it.phoneNumberId == filterNumberId.value }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.msg_messages)) },
                actions = {
                    ConversationsTopBarActions(showFilter, filterNumberId, showCompose)
                    DropdownMenu(expanded = showFilter.value, onDismissRequest = { showFilter.value = false }) {
                        DropdownMenuItem(text = { Text("All numbers") }, onClick = { filterNumberId.value = null; showFilter.value = false })
                        myNumbers.forEach { n ->
                            DropdownMenuItem(text = { Text(n.friendlyName ?: n.phoneNumber) }, onClick = { filterNumberId.value = n.id; showFilter.value = false })
                        }
                    }
                }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                Text("Archived")
                Switch(checked = archived.value, onCheckedChange = { archived.value = it; onArchivedChanged(it) })
            }
            state.error?.let { Text(it, Modifier.padding(16.dp)) }
            if (list.isEmpty() && !state.isLoading) Text(stringResource(R.string.msg_no_messages), Modifier.padding(16.dp))
            LazyColumn {
                items(
                    list.size,
                    ConversationsItemsKeyLambda({ (it as Conversation).phoneNumberId + "/" + it.remoteNumber }, list),
                    ConversationsItemsContentTypeLambda(ConversationsItemsNullLambda, list),
                ) { index ->
                    val c = list[index]
                    val name = contacts.find { it.phoneNumber.filter(Char::isDigit) == c.remoteNumber.filter(Char::isDigit) }?.name
                    ListItem(
                        headlineContent = { Text(name ?: c.remoteNumber) },
                        supportingContent = { Text(c.lastMessage.orEmpty(), maxLines = 1) },
                        trailingContent = {
                            if (archived.value) TextButton(onClick = ConversationUnarchiveAction(onUnarchive, c)) { Text("Unarchive") }
                            else if ((c.unreadCount ?: 0) > 0) Badge { Text(c.unreadCount.toString()) }
                        },
                        modifier = Modifier.clickable(onClick = ConversationOpenChatAction(onOpenChat, c)),
                    )
                }
            }
        }
    }
    if (showCompose.value) {
        val to = remember { mutableStateOf("") }
        val fromId = filterNumberId.value ?: myNumbers.firstOrNull()?.id
        AlertDialog(
            onDismissRequest = { showCompose.value = false },
            title = { Text(stringResource(R.string.msg_new_message)) },
            text = {
                OutlinedTextField(to.value, { to.value = it }, label = { Text("To") }, singleLine = true)
            },
            confirmButton = {
                TextButton(
                    enabled = fromId != null && to.value.isNotBlank(),
                    onClick = { showCompose.value = false; onOpenChatFromId(fromId!!, to.value.trim()) },
                ) { Text("Open") }
            },
            dismissButton = { TextButton(onClick = { showCompose.value = false }) { Text(stringResource(R.string.common_cancel)) } },
        )
    }
}
