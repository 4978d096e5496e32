/*
 * Snapshot of settings-screen state: the user, blocked numbers, rates and login sessions, with a
 * saving flag and optional message and error text.
 */
package com.teldaren.app.ui.settings

import com.teldaren.app.data.models.BlockedNumber
import com.teldaren.app.data.models.LoginSession
import com.teldaren.app.data.models.RateCountry
import com.teldaren.app.data.models.User

data class SettingsUiState(
    val user: User? = null,
    val blocked: List<BlockedNumber> = emptyList(),
    val rates: List<RateCountry> = emptyList(),
    val sessions: List<LoginSession> = emptyList(),
    val isSaving: Boolean = false,
    val savedMessage: String? = null,
    val error: String? = null
)
