package com.teldaren.app.ui.messages

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.teldaren.app.R

/**
 * The chat overflow menu. Every item closes the menu first; archiving leaves the chat, and
 * delete only opens the confirmation.
 */
@Composable
internal fun ColumnScope.DropdownMenuContent(
    onOpenUserInfo: () -> Unit,
    onBlock: () -> Unit,
    onArchive: () -> Unit,
    onBack: () -> Unit,
    menuOpen: MutableState<Boolean>,
    showDeleteConfirm: MutableState<Boolean>,
) {
    DropdownMenuItem(text = { Text("Contact info") }, onClick = { menuOpen.value = false; onOpenUserInfo() })
    DropdownMenuItem(text = { Text("Block") }, onClick = { menuOpen.value = false; onBlock() })
    DropdownMenuItem(text = { Text("Archive") }, onClick = { menuOpen.value = false; onArchive(); onBack() })
    DropdownMenuItem(
        text = { Text(stringResource(R.string.common_delete)) },
        onClick = { menuOpen.value = false; showDeleteConfirm.value = true },
    )
}
