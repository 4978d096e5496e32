package com.teldaren.app.ui.voicemail

import com.teldaren.app.data.models.Voicemail

data class VoicemailUiState(
    val isLoading: Boolean = false,
    val items: List<Voicemail> = emptyList(),
    val error: String? = null
)
