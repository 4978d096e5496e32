/*
 * Builds a Compose phone dialer with a "From" number selector, a country code pill, the dialed
 * number, a 4x3 keypad, and call and backspace controls. The dialed text and the selected source
 * number come in through DialerUiState, and every edit goes back out through callbacks, so the
 * caller owns and updates that state. Only UI-local state lives here: whether the menu or the
 * picker is open, and the chosen country code. DialerButton turns taps and long presses into those
 * callbacks. When a call is placed, the dialed text is rewritten to international form using the
 * chosen code before onCall receives it.
 */
package com.teldaren.app.ui.dialer

import androidx.compose.foundation.background
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Backspace
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.teldaren.app.data.models.PhoneNumber
import com.teldaren.app.ui.common.CountryCodePickerSheet
import com.teldaren.app.ui.common.countryCodes
import com.teldaren.app.ui.theme.BrandColors

/* ─────────────────────────────────────────────────────────────────────────────
   DIALER KEYPAD
   ───────────────────────────────────────────────────────────────────────────── */

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DialerKeypad(state: DialerUiState, myNumbers: List<PhoneNumber>,
    onDigitPress: (String) -> Unit, onDelete: () -> Unit,
    onInsert: (String) -> Unit, onCall: (String) -> Unit, onSelectNumber: (String) -> Unit) {
    // ── Local state — lives entirely here ────────────────────────────────────
    var showFromMenu    by remember { mutableStateOf(false) }
    // Opening the country picker is deferred to the sheet composed after the Column, outside the
    // keypad layout.
    var showCountryPick by remember { mutableStateOf(false) }
    // The chosen code is remembered only in this composable, so it returns to the first entry
    // whenever the screen leaves composition. countryCodes must not be empty, because first()
    // throws on an empty list.
    var selectedCC      by remember { mutableStateOf(countryCodes.first()) }

    Column(
        Modifier.fillMaxSize().padding(horizontal = 20.dp),
        Arrangement.Top, Alignment.CenterHorizontally
    ) {
        // ── Top row: "From" selector ──────────────────────────────────────────
        if (myNumbers.isNotEmpty()) {
            // Wrapping the pill and the DropdownMenu in one Box makes the menu open anchored at
            // the pill.
            Box(contentAlignment = Alignment.TopStart) {
                Row(
                    Modifier.padding(top = 8.dp)
                        .clip(RoundedCornerShape(24.dp)).background(BrandColors.PrimaryLight)
                        .clickable { showFromMenu = true }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    Arrangement.Start, Alignment.CenterVertically
                ) {
                    Text("From ", color = BrandColors.OnSurfaceMuted, fontSize = 13.sp)
                    // A null selectedNumber shows "Select", and it also keeps the call button
                    // disabled until the caller sets a number.
                    Text(state.selectedNumber ?: "Select", color = BrandColors.Primary,
                        fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Icon(Icons.Filled.ArrowDropDown, null,
                        Modifier.size(18.dp), tint = BrandColors.Primary)
                }
                // A menu item only reports its phoneNumber through onSelectNumber and closes the
                // menu. The label above changes only after the caller updates
                // state.selectedNumber.
                DropdownMenu(showFromMenu, { showFromMenu = false }) {
                    myNumbers.forEach { n ->
                        DropdownMenuItem(
                            text = { Text(n.phoneNumber) },
                            onClick = { onSelectNumber(n.phoneNumber); showFromMenu = false }
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(12.dp))

        // ── Country code pill ─────────────────────────────────────────────────
        Row(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.CenterVertically) {
            Row(
                Modifier.clip(RoundedCornerShape(20.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .clickable { showCountryPick = true }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                Arrangement.Start, Alignment.CenterVertically
            ) {
                Text(selectedCC.flag, fontSize = 18.sp)
                Spacer(Modifier.width(6.dp))
                Text(selectedCC.dialCode, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                Icon(Icons.Filled.ArrowDropDown, null, Modifier.size(18.dp))
            }
        }
        // When nothing is dialed, the display below shows the selected dial code as a muted
        // placeholder. That code is never added to dialedNumber; it is applied only when the call
        // is placed.
        Spacer(Modifier.height(8.dp))

        // ── Number display ────────────────────────────────────────────────────
        Text(
            text       = state.dialedNumber.ifEmpty { selectedCC.dialCode },
            fontSize   = 34.sp,
            fontWeight = FontWeight.Light,
            color      = if (state.dialedNumber.isEmpty()) MaterialTheme.colorScheme.onSurfaceVariant
                         else MaterialTheme.colorScheme.onSurface,
            textAlign  = TextAlign.Center,
            modifier   = Modifier.height(48.dp)
        )
        Spacer(Modifier.height(12.dp))

        // ── Keypad ────────────────────────────────────────────────────────────
        val keys = listOf(
            listOf(DialKey("1",""), DialKey("2","ABC"), DialKey("3","DEF")),
            listOf(DialKey("4","GHI"), DialKey("5","JKL"), DialKey("6","MNO")),
            listOf(DialKey("7","PQRS"), DialKey("8","TUV"), DialKey("9","WXYZ")),
            listOf(DialKey("*",""), DialKey("0","+"), DialKey("#",""))
        )
        // Each key sends only its digit string ("1" to "9", "*", "0", "#"). The letters are labels
        // and are never sent.
        keys.forEach { row ->
            Row(Modifier.padding(vertical = 6.dp), Arrangement.spacedBy(22.dp), Alignment.Top) {
                // Only "0" gets a long-press action. For the other keys onLongPress is null, so
                // holding them does nothing.
                row.forEach { key ->
                    DialerButton(key,
                        onTap = { onDigitPress(key.digit) },
                        onLongPress = if (key.digit == "0") {{
                            // Long-press 0 → insert "+" (international prefix). A held press never
                            // taps, so no 0 was entered that would need removing first.
                            onInsert("+")
                        }} else null
                    )
                }
            }
        }

        Spacer(Modifier.height(14.dp))

        // ── Call button + backspace ───────────────────────────────────────────
        Row(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.CenterVertically) {
            // This 72dp spacer mirrors the right-hand slot, which is also 72dp (24dp gap plus 48dp
            // backspace, or a 72dp spacer). That keeps the call button centered whether or not
            // backspace is shown.
            Spacer(Modifier.width(72.dp))

            // Call button
            Button(
                onClick = {
                    val d = state.dialedNumber.trim()
                    if (d.isEmpty()) return@Button
                    // If the number already has +CC prefix, call it as-is.
                    // If it starts with 00, replace with +.
                    // Otherwise prepend the currently selected country code.
                    val final = when {
                        // The trimmed text is rewritten to international form. "+4412" is passed
                        // unchanged, "004412" becomes "+4412", and with a dial code of "+44", "12"
                        // becomes "+4412". The early return above covers text that trims to empty.
                        d.startsWith("+")  -> d
                        // drop(2) removes exactly the two leading zeros, so "00" alone becomes
                        // just "+".
                        d.startsWith("00") -> "+${d.drop(2)}"
                        else               -> "${selectedCC.dialCode}$d"
                    }
                    onCall(final)
                },
                enabled  = state.dialedNumber.isNotEmpty() && state.selectedNumber != null,
                modifier = Modifier.size(72.dp),
                shape    = CircleShape,
                colors   = ButtonDefaults.buttonColors(containerColor = BrandColors.Success),
                contentPadding = PaddingValues(0.dp)
            ) { Icon(Icons.Filled.Call, "Call", tint = Color.White, modifier = Modifier.size(30.dp)) }

            // Backspace — hidden when empty; long-press clears the whole number
            if (state.dialedNumber.isNotEmpty()) {
                // The 24dp gap plus the 48dp box give 72dp, the same as the else branch, so the
                // row width stays constant.
                Spacer(Modifier.width(24.dp))
                // A long click calls onDelete once for each character counted at click time. This
                // clears the number only if each onDelete call removes exactly one character.
                // combinedClickable is the reason for the ExperimentalFoundationApi opt-in.
                Box(
                    modifier = Modifier.size(48.dp).clip(CircleShape)
                        .combinedClickable(role = Role.Button, onClick = onDelete, onLongClick = {
                            repeat(state.dialedNumber.length) { onDelete() }
                        }),
                    contentAlignment = Alignment.Center
                ) { Icon(Icons.Filled.Backspace, null, Modifier.size(24.dp)) }
            } else {
                // Takes the place of the hidden backspace so the call button does not shift when
                // the last digit is deleted.
                Spacer(Modifier.width(72.dp))
            }
        }

        Spacer(Modifier.height(8.dp))
    }

    // ── Country picker sheet ──────────────────────────────────────────────────
    if (showCountryPick) {
        // Confirming stores the picked code and closes the sheet. Dismissing only closes it and
        // keeps the previous code.
        CountryCodePickerSheet(selectedCC, { selectedCC = it; showCountryPick = false }, { showCountryPick = false })
    }
}

/**
 * Draws one round 72dp key showing the digit and, when present, its letters. detectTapGestures
 * always receives a long-press handler, so a held press on any key fires that handler instead of a
 * tap. For keys without onLongPress, holding enters nothing.
 */
@Composable
private fun DialerButton(
    key: DialKey,
    onTap: () -> Unit,
    onLongPress: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier.size(72.dp).clip(CircleShape)
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .border(0.5.dp, MaterialTheme.colorScheme.outline.copy(0.2f), CircleShape)
            .pointerInput(key.digit) {
                detectTapGestures(
                    onTap        = { onTap() },
                    onLongPress  = { onLongPress?.invoke() }
                )
            },
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(key.digit, fontSize = 28.sp, fontWeight = FontWeight.Light,
                color = MaterialTheme.colorScheme.onSurface)
            // Keys with an empty sub ("1", "*", "#") show only the digit, and their single line of
            // text is centered by the Box.
            if (key.sub.isNotEmpty())
                Text(key.sub, fontSize = 9.sp, fontWeight = FontWeight.Medium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant, letterSpacing = 1.5.sp)
        }
    }
}
