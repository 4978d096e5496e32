/*
 * Renders the calls screen's top-bar action icons, driven by MutableState flags that the caller
 * owns and observes. The buttons mostly just set flags (showFilter, moreMenuOpen,
 * showDeleteVoicemailConfirm, showNewCall), and the caller reacts to those changes. The filter and
 * more-menu icons appear only on the History tab. Delete-all is the one action passed in as a
 * callback rather than a flag.
 */
package com.teldaren.app.ui.calls

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Voicemail
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.teldaren.app.data.models.CallLog

/**
 * callLogs is only checked for emptiness, to decide whether the more menu appears.
 */
internal class TopBarActions(
    private val callLogs: List<CallLog>,
    private val tab: MutableState<CallsTab>,
    private val showFilter: MutableState<Boolean>,
    private val filterType: MutableState<String>,
    private val filterNumberId: MutableState<String>,
    private val moreMenuOpen: MutableState<Boolean>,
    private val onDeleteAll: () -> Unit,
    private val showDeleteVoicemailConfirm: MutableState<Boolean>,
    private val showNewCall: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        if (tab.value == CallsTab.History) {
            IconButton(onClick = { showFilter.value = true }) {
                // Example: filterType "all" with filterNumberId "b1" shows no badge, and any other
                // value of either one shows it.
                val hasFilter = filterType.value != "all" || filterNumberId.value != "b1"
                // A Badge with no content draws a plain dot.
                BadgedBox(badge = { if (hasFilter) Badge() }) {
                    Icon(Icons.Filled.FilterList, "Filter")
                }
            }
            // 더보기 메뉴 — 삭제/음성메일
            if (callLogs.isNotEmpty()) {
                // The Box anchors the DropdownMenu to the MoreVert button, so the menu opens at
                // the button's position.
                Box {
                    IconButton(onClick = { moreMenuOpen.value = true }) {
                        Icon(Icons.Default.MoreVert, contentDescription = "더보기")
                    }
                    // Visibility depends only on moreMenuOpen, and dismissing the menu resets it
                    // to false.
                    DropdownMenu(expanded = moreMenuOpen.value, onDismissRequest = { moreMenuOpen.value = false }) {
                        // Each item closes the menu before acting. Delete-all runs the callback
                        // immediately, with no confirmation step in this code.
                        DropdownMenuItem(
                            text = { Text("전체 기록 삭제") },
                            leadingIcon = {
                                Icon(
                                    Icons.Outlined.Delete,
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.error
                                )
                            },
                            onClick = { moreMenuOpen.value = false; onDeleteAll() }
                        )
                        // This item only raises the confirm flag, and the deletion is left to
                        // whoever observes showDeleteVoicemailConfirm.
                        DropdownMenuItem(
                            text = { Text("음성메일 삭제") },
                            leadingIcon = {
                                Icon(
                                    Icons.Outlined.Voicemail,
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.error
                                )
                            },
                            onClick = {
                                moreMenuOpen.value = false; showDeleteVoicemailConfirm.value = true
                            }
                        )
                    }
                }
            }
        }
        // This button sits outside the History check, so it shows on every tab, even when there
        // are no call logs.
        IconButton(onClick = { showNewCall.value = true }) { Icon(Icons.Filled.Add, "New call") }
    }
}
