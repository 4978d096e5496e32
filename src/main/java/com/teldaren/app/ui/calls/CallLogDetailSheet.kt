/*
 * Shows one call-log entry in a modal bottom sheet, with the remote party, call status, quick
 * actions, the billing rate and call metadata. The remote number is picked from the log's
 * direction and then feeds everything else: the saved-contact lookup, the rate request, the action
 * callbacks and the add-contact dialog. The rate is fetched asynchronously into local state, and a
 * spinner shows while the request is in flight. Call, SMS and Block hand the number to the parent
 * and then close the sheet. Add opens a dialog layered over the sheet and leaves the sheet open.
 */
package com.teldaren.app.ui.calls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAddAlt
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.teldaren.app.data.models.CallLog
import com.teldaren.app.data.models.RateForNumber
import com.teldaren.app.data.repository.BillingRepository
import com.teldaren.app.ui.common.ContactsStore
import com.teldaren.app.ui.theme.BrandColors
import kotlinx.coroutines.launch

/**
 * Bottom-sheet detail view for a single call-log row.
 *
 * Layout:
 *  ┌─────────────────────────────────┐
 *  │     (avatar)                    │
 *  │       Name (or number)          │
 *  │       number (if name shown)    │
 *  │    Direction · status           │
 *  │  [📞] [💬] [👤+] [🚫]            │  ← call / sms / add (if unsaved) / block
 *  │   rate · Country  (cents/min)   │
 *  │   • Via <calling number>        │
 *  │   • Duration m:ss               │
 *  │   • Date                        │
 *  └─────────────────────────────────┘
 *
 * The "add" button only appears when the remote number isn't already in
 * the user's contact list. For unsaved numbers it prompts a small dialog
 * asking for a name and optional email, then calls back the parent with
 * both.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallLogDetailSheet(
    log: CallLog,
    billingRepository: BillingRepository,
    contactsStore: ContactsStore,
    onDismiss: () -> Unit,
    onCall: (String) -> Unit,
    onSms: (String) -> Unit,
    onBlock: (String) -> Unit,
    /** Called with (name, phoneNumber, email). */
    onAddContact: (name: String, phone: String, email: String?) -> Unit,
) {
    // Only "outbound" selects toNumber; every other direction value, including unexpected ones, is
    // treated as an incoming call and uses fromNumber.
    val remote = if (log.direction == "outbound") log.toNumber else log.fromNumber
    // Resolve the saved-contact name for this remote number. When
    // found we show the name as the sheet title and the raw number
    // underneath; the "add contact" affordance is then hidden because
    // the user already saved this number once.
    val savedContacts by contactsStore.contacts.collectAsStateWithLifecycle()
    // The match is exact string equality with no normalisation here, so a saved number formatted
    // differently from the log's number is not found and the sheet treats it as unsaved.
    val savedContact = savedContacts.firstOrNull { it.phoneNumber == remote }
    val displayName = savedContact?.name ?: remote
    // This compares the resolved title with the number rather than checking savedContact for null.
    // A saved contact whose name is the number itself therefore still counts as unnamed: the
    // secondary number line is hidden and the Add button is shown.
    val hasName = displayName != remote
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()

    // Both rate states are keyed on remote, so a different number starts from null and not-loading
    // before the effect below runs again.
    var rate by remember(remote) { mutableStateOf<RateForNumber?>(null) }
    var rateLoading by remember(remote) { mutableStateOf(false) }

    // "Add contact" dialog state. While it's open we render an
    // AlertDialog over the bottom sheet.
    var showAddContactDialog by remember { mutableStateOf(false) }
    // These fields are not keyed, so they survive recomposition; the Add button clears them each
    // time it opens the dialog so earlier input never carries over.
    var newContactName by remember { mutableStateOf("") }
    var newContactEmail by remember { mutableStateOf("") }

    // Runs once per distinct remote number. The flag is raised before the request starts so the
    // spinner appears on the first frame after launch.
    LaunchedEffect(remote) {
        rateLoading = true
        // The request runs in the composition's coroutine scope rather than directly in the
        // effect's own coroutine.
        scope.launch {
            billingRepository.getRateForNumber(remote)
                .onSuccess { rate = it }
                .onFailure { rate = null }
            // This is reached after both success and failure, so the spinner always gives way
            // either to the rate row or, when rate is null, to nothing at all.
            rateLoading = false
        }
    }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // ── Avatar + heading ────────────────────────────────
            Box(
                modifier = Modifier
                    .size(76.dp)
                    .clip(CircleShape)
                    .background(BrandColors.PrimaryLight),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Filled.Person, null,
                    modifier = Modifier.size(40.dp),
                    tint = BrandColors.Primary,
                )
            }

            Spacer(Modifier.height(12.dp))

            // Heading shows the saved name when available, falling
            // back to the raw number. When a name IS available, the
            // raw number is rendered as a smaller secondary line
            // below so the user can still see what the contact maps
            // to.
            Text(
                displayName,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
            )
            if (hasName) {
                Text(remote, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            }
            // Only "missed" and "failed" turn the status line red; "no-answer" and any other
            // status keep the muted colour.
            Spacer(Modifier.height(4.dp))

            // Status line
            Text(
                statusLabel(log),
                color = if (log.status == "missed" || log.status == "failed")
                    BrandColors.Danger
                else MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
            )

            Spacer(Modifier.height(20.dp))

            // ── Action row (call / sms / add contact? / block) ──
            //
            // Known contacts get Call / SMS / Block; unknown numbers
            // additionally get an Add button before Block.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Call, SMS and Block each invoke their callback before onDismiss, so the parent
                // receives the number while the sheet is still composed.
                ActionButton(
                    icon = Icons.Filled.Phone,
                    label = "Call",
                    bg = BrandColors.Success,
                    onClick = {
                        onCall(remote)
                        onDismiss()
                    },
                )
                ActionButton(
                    icon = Icons.AutoMirrored.Filled.Message,
                    label = "SMS",
                    bg = BrandColors.Primary,
                    onClick = {
                        onSms(remote)
                        onDismiss()
                    },
                )

                if (!hasName) {
                    // Add does not dismiss the sheet; it only resets the draft fields and raises
                    // the dialog flag.
                    ActionButton(
                        icon = Icons.Filled.PersonAddAlt,
                        label = "Add",
                        bg = Color(0xFF6B7280),
                        onClick = {
                            newContactName = ""
                            newContactEmail = ""
                            showAddContactDialog = true
                        },
                    )
                }

                ActionButton(
                    icon = Icons.Filled.Block,
                    label = "Block",
                    bg = BrandColors.Danger,
                    onClick = {
                        onBlock(remote)
                        onDismiss()
                    },
                )
            }

            Spacer(Modifier.height(16.dp))
            HorizontalDivider()
            Spacer(Modifier.height(12.dp))

            // ── Rate row (cents per interval) ───────────────────
            if (rateLoading) {
                // While loading, the spinner takes the rate row's place; after loading, a null
                // rate shows nothing, with no error text.
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                )
            } else rate?.let { r ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The "%.1f" format rounds to one decimal place using the default locale, so
                    // 2.0 shows as "2.0¢/min", and some locales use a comma separator.
                    Text(
                        "${"%.1f".format(r.callOutboundCents)}¢/min",
                        color = BrandColors.Success,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        "  ·  ",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Text(
                        "${"%.1f".format(r.smsOutboundCents)}¢/sms",
                        color = BrandColors.Primary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        "  ·  ",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Text(
                        r.country,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp,
                    )
                }
            }

            Spacer(Modifier.height(12.dp))

            // ── Meta lines ──────────────────────────────────────
            log.phoneNumber?.phoneNumber?.let { calling ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    // The Via row appears only when the log carries a phoneNumber object whose own
                    // phoneNumber is non-null.
                    Text(
                        "Via",
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Text(calling)
                }
                Spacer(Modifier.height(6.dp))
            }
            // A null or zero duration omits the whole row together with its spacer.
            log.durationSeconds?.let { dur ->
                if (dur > 0) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            "Duration",
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                        // Minutes are not folded into hours: 125 seconds gives "2:05" and 3725
                        // seconds gives "62:05".
                        Text("${dur / 60}:${"%02d".format(dur % 60)}")
                    }
                    Spacer(Modifier.height(6.dp))
                }
            }
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    "Date",
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Keeps the first 16 characters of an ISO-style timestamp and swaps the "T" for a
                // space, so "YYYY-MM-DDTHH:MM:SS" becomes "YYYY-MM-DD HH:MM"; a shorter string is
                // kept whole.
                Text(log.startedAt.take(16).replace('T', ' '))
            }
        }
    }

    // ── "Add contact" dialog ────────────────────────────────────
    // Shows the number, asks for a name + optional email, and hands
    // both back to the parent for persistence. The save button
    // disables itself when the name field is blank.
    if (showAddContactDialog) {
        // The dialog is composed outside ModalBottomSheet but depends on the same remote value.
        // Dismissing it only clears its own flag, so the sheet underneath stays open.
        AlertDialog(
            onDismissRequest = { showAddContactDialog = false },
            confirmButton = {
                TextButton(
                    enabled = newContactName.isNotBlank(),
                    onClick = {
                        val cleanName = newContactName.trim()
                        if (cleanName.isNotBlank()) {
                            // The name is trimmed, but the email is passed exactly as typed unless
                            // it is blank, in which case the parent receives null. The trimmed
                            // name is checked again because the enabled check looks only at the
                            // raw text.
                            onAddContact(cleanName, remote, newContactEmail.ifBlank { null })
                            // The dialog closes only after a successful save hand-off; the draft
                            // text stays in state until Add clears it next time.
                            showAddContactDialog = false
                        }
                    },
                ) { Text("Save") }
            },
            dismissButton = {
                TextButton(onClick = { showAddContactDialog = false }) { Text("Cancel") }
            },
            title = { Text("Add contact") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        remote,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                    )
                    OutlinedTextField(
                        value = newContactName,
                        onValueChange = { newContactName = it },
                        label = { Text("Name") },
                        singleLine = true,
                    )
                    OutlinedTextField(
                        value = newContactEmail,
                        onValueChange = { newContactEmail = it },
                        label = { Text("Email (optional)") },
                        singleLine = true,
                    )
                }
            },
        )
    }
}

/**
 * Draws a circular coloured button with a white icon and a caption below it; the label serves as
 * both the caption and the icon's content description.
 */
@Composable
private fun ActionButton(
    icon: ImageVector,
    label: String,
    bg: Color,
    onClick: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .size(60.dp)
                .clip(CircleShape)
                .background(bg),
            contentAlignment = Alignment.Center,
        ) {
            // The IconButton fills the clipped 60dp circle, so the whole coloured disc is the tap
            // target rather than just the 26dp icon.
            IconButton(onClick = onClick, modifier = Modifier.fillMaxSize()) {
                Icon(icon, label, modifier = Modifier.size(26.dp), tint = Color.White)
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(label, color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp)
    }
}

// "Outgoing · Completed" style summary of direction and status.
private fun statusLabel(log: CallLog): String {
    // Mirrors the sheet's rule for choosing the remote number: anything other than "outbound"
    // reads as "Incoming".
    val direction = if (log.direction == "outbound") "Outgoing" else "Incoming"
    // Known statuses map to fixed wording, for example "no-answer" to "No answer". Any other value
    // is shown with only its first character upper-cased, so "busy" becomes "Busy" and
    // "in-progress" becomes "In-progress".
    val status = when (log.status) {
        "completed" -> "Completed"
        "no-answer" -> "No answer"
        "failed" -> "Failed"
        "missed" -> "Missed"
        else -> log.status.replaceFirstChar { it.uppercase() }
    }
    // Produces strings such as "Incoming · Missed", which the sheet shows under the heading.
    return "$direction · $status"
}
