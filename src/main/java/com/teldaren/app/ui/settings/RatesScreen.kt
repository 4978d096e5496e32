package com.teldaren.app.ui.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** Call and SMS prices per country, as the backend lists them. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RatesScreen(onNavigateBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    LaunchedEffect(Unit) { viewModel.loadRates() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Rates") },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize()) {
            items(state.rates, key = { it.country }) { rate ->
                ListItem(
                    headlineContent = { Text("${rate.flag.orEmpty()} ${rate.name}".trim()) },
                    supportingContent = {
                        Text("Calls ${rate.callPerMinute?.let { "$%.2f/min".format(it) } ?: "–"} · SMS ${rate.smsPerMessage?.let { "$%.2f".format(it) } ?: "–"}")
                    },
                )
                HorizontalDivider()
            }
        }
    }
}
