/*
 * Renders two top-bar icon buttons that only raise shared boolean flags for the filter and compose
 * views, which the caller owns and reads.
 */
package com.teldaren.app.ui.messages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.teldaren.app.ui.theme.BrandColors

// Filter icon is highlighted while a number filter is active
@Composable
internal fun RowScope.ConversationsTopBarActions(showFilter: MutableState<Boolean>, filterNumberId: MutableState<String?>, showCompose: MutableState<Boolean>) {
                // Only sets the flag to true; nothing here clears it.
                IconButton(onClick = { showFilter.value = true }) {
                    // Any non-null id counts as an active filter and switches the tint to the
                    // brand primary color.
                    Icon(Icons.Filled.FilterList, "Filter", tint = if (filterNumberId.value != null) BrandColors.Primary else MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // Uses the same pattern and only raises the compose flag.
                IconButton(onClick = { showCompose.value = true }) { Icon(Icons.Filled.Edit, "New message") }
}
