/*
 * Defines a fixed set of destinations, each pairing a route string with a title string resource
 * and an icon.
 */
package com.teldaren.app.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.ui.graphics.vector.ImageVector
import com.teldaren.app.R

/**
 * Being sealed, Screen has exactly these five subtypes, so a `when` over it can cover every case
 * without an else branch. The five routes are distinct, so a route string matches at most one
 * object.
 */
sealed class Screen(val route: String, val titleRes: Int, val icon: ImageVector) {
    /**
     * Data objects compare by type and print their own name, which keeps logs and equality checks
     * readable.
     */
    data object Calls : Screen("calls", R.string.tab_calls, Icons.Default.Phone)
    data object Messages : Screen("messages", R.string.tab_messages, Icons.Default.Email)
    data object Numbers : Screen("numbers", R.string.tab_numbers, Icons.Default.Smartphone)
    data object Credit : Screen("credit", R.string.tab_credit, Icons.Default.CreditCard)
    data object Settings : Screen("settings", R.string.tab_settings, Icons.Default.Settings)
}
