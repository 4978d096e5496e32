/*
 * Renders the chat top bar's trailing actions: a call button shown only when a call handler is
 * supplied, and an overflow button that opens a dropdown. The menu's open flag is a MutableState
 * owned by the caller. The button sets it to true and dismissal sets it back to false. The menu
 * items come from DropdownMenuContent, which receives the same flag along with the delete-confirm
 * flag.
 */
package com.teldaren.app.ui.messages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment

/**
 * Trailing actions of the chat top app bar: an optional call button and
 * an overflow menu.
 */
internal class ChatTopBarActions(
    private val onCall: (() -> Unit)?,
    private val menuOpen: MutableState<Boolean>,
    private val onOpenUserInfo: () -> Unit,
    private val onBlock: () -> Unit,
    private val onArchive: () -> Unit,
    private val onBack: () -> Unit,
    private val showDeleteConfirm: MutableState<Boolean>,
) {
    @Composable
    fun RowScope.Actions() {
        if (onCall != null) {
            IconButton(onClick = onCall) {
                Icon(Icons.Outlined.Call, contentDescription = "Call")
            }
        }
        // Putting the overflow button and the DropdownMenu in one Box makes the menu open against
        // this button rather than elsewhere in the row.
        Box(contentAlignment = Alignment.TopStart) {
            IconButton(onClick = { menuOpen.value = true }) {
                Icon(Icons.Outlined.MoreVert, contentDescription = "More")
            }
            DropdownMenu(
                expanded = menuOpen.value,
                onDismissRequest = { menuOpen.value = false },
            ) {
                DropdownMenuContent(onOpenUserInfo, onBlock, onArchive, onBack, menuOpen, showDeleteConfirm)
            }
        }
    }
}
