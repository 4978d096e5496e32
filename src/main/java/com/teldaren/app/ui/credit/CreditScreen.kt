/*
 * Shows the user's credit balance, lets them pick a preset top-up amount and start a purchase, and
 * lists either usage or transaction history. CreditScreen collects the view model's state with
 * lifecycle awareness and passes plain values down to the private composables. The chosen amount
 * and the active history tab are local remembered state, and changes come back up through
 * callbacks. The purchase is started through the view model, and a success message is cleared by
 * the view model again five seconds after it appears.
 */
package com.teldaren.app.ui.credit

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.teldaren.app.data.repository.PlayBillingRepository
import com.teldaren.app.ui.theme.BrandColors
import kotlinx.coroutines.delay

/**
 * Entry composable. It reads state from CreditViewModel and sends purchase and clear requests back
 * to it, while onOpenRates is only wired to the top bar's Rates button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreditScreen(viewModel: CreditViewModel = hiltViewModel(), onOpenRates: () -> Unit = {}) {
    // Collection pauses while the lifecycle is below STARTED, so the screen does not recompose in
    // the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Amounts are in cents, so 1000 starts with the preset labelled "$10" selected. It is held
    // with remember rather than rememberSaveable, so it resets to 1000 when the Activity is
    // recreated.
    var selectedAmount by remember { mutableStateOf(1000) }
    var historyTab by remember { mutableStateOf(HistoryTab.Usage) }

    // The effect is keyed on the message itself. A new message cancels a pending timer and starts
    // a fresh five-second wait, and a null message only ends the effect without scheduling
    // anything.
    LaunchedEffect(state.addCreditSuccess) {
        if (state.addCreditSuccess != null) {
            delay(5000)
            viewModel.clearMessages()
        }
    }

    Scaffold(
        topBar = { TopAppBar(title = { Text("Credit") }, actions = { TextButton(onClick = onOpenRates) { Text("Rates") } }) },
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            contentPadding = PaddingValues(16.dp, 12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            item { BalanceCard(formatted = state.balanceFormatted, isLoading = state.isLoading) }
            item {
                // The onAdd lambda starts from the composition's context and follows baseContext
                // while each step is a ContextWrapper. It stops at the first Activity it finds. If
                // the chain ends without one, the click does nothing.
                AddCreditCard(
                    selectedCents = selectedAmount,
                    onSelect = { selectedAmount = it },
                    // The store's purchase flow needs the Activity behind the composition's context.
                    onAdd = { generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()?.let { viewModel.purchaseCredit(it, selectedAmount) } },
                    isAdding = state.isAddingCredit,
                    success = state.addCreditSuccess,
                    error = state.error,
                    iapPrice = null,
                )
            }
            item {
                HistoryTabs(
                    selected = historyTab,
                    onSelect = { historyTab = it },
                )
            }
            // Only the selected tab's rows are emitted into the same LazyColumn, and switching
            // tabs swaps that whole section.
            when (historyTab) {
                HistoryTab.Usage -> {
                    if (state.usage.isEmpty()) {
                        item { EmptyRow("No usage yet") }
                    } else {
                        // Keys must be unique within each list, because LazyColumn rejects
                        // duplicate keys.
                        items(state.usage, key = { it.id }) { u ->
                            // A usage total is a charge, so it is shown as a negative amount.
                            HistoryRow(u.type, u.description.orEmpty(), -u.totalCents)
                        }
                    }
                }
                HistoryTab.Transactions -> {
                    if (state.transactions.isEmpty()) {
                        item { EmptyRow("No transactions yet") }
                    } else {
                        items(state.transactions, key = { it.id }) { t ->
                            HistoryRow(t.type, t.description.orEmpty(), t.amountCents)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The progress spinner replaces only the amount, so the labels above and below keep their place
 * while loading.
 */
@Composable
private fun BalanceCard(formatted: String, isLoading: Boolean) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                "Balance",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(4.dp))
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(28.dp), strokeWidth = 3.dp)
            } else {
                Text(
                    formatted,
                    color = BrandColors.Danger,
                    fontSize = 44.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.height(4.dp))
            Text(
                "Balance shown in USD",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * The presets are laid out three to a row as toggle boxes. Only the parent's selection callback
 * changes which box is highlighted. iapPrice, when given, is appended to the button label.
 */
@Composable
private fun AddCreditCard(
    selectedCents: Int,
    onSelect: (Int) -> Unit,
    onAdd: () -> Unit,
    isAdding: Boolean,
    success: String?,
    error: String?,
    iapPrice: String? = null,
) {
    // Each value is compared with selectedCents, so the presets must be in the same cent units as
    // the screen's selectedAmount.
    val presets = PlayBillingRepository.CREDIT_AMOUNTS
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Add credit", fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(12.dp))
            // With five presets, the rows hold 3 and 2 items, and the padding below adds one
            // spacer to the second row. With no presets, only the button is drawn.
            val rows = presets.chunked(3)
            for (row in rows) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    for (cents in row) {
                        // A box is highlighted only when its value exactly equals the current
                        // selection. If selectedCents matches no preset, nothing is highlighted.
                        val selected = cents == selectedCents
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(48.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(
                                    if (selected) BrandColors.Primary else MaterialTheme.colorScheme.surfaceVariant,
                                )
                                .border(
                                    1.dp,
                                    if (selected) BrandColors.Primary else Color.Transparent,
                                    RoundedCornerShape(12.dp),
                                )
                                .clickable { onSelect(cents) },
                            contentAlignment = Alignment.Center,
                        ) {
                            // Integer division drops the cents, so 2500 shows as "$25" and 1050
                            // would show as "$10".
                            Text(
                                "${"$"}${cents / 100}",
                                color = if (selected) Color.White else MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                    // Pad incomplete rows so every button keeps the same width
                    repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                }
                Spacer(Modifier.height(8.dp))
            }
            Spacer(Modifier.height(8.dp))
            // The button is disabled while a purchase is in progress, so repeated taps cannot
            // start a second flow.
            Button(
                onClick = onAdd,
                modifier = Modifier.fillMaxWidth(),
                enabled = !isAdding,
            ) {
                Text(if (iapPrice != null) "Add credit $iapPrice" else "Add credit")
            }
            // The success row and the error text are independent, so both appear when both strings
            // are non-null.
            success?.let {
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Filled.CheckCircle,
                        contentDescription = null,
                        tint = BrandColors.Success,
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(it, color = BrandColors.Success, fontSize = 13.sp)
                }
            }
            error?.let {
                Spacer(Modifier.height(8.dp))
                Text(it, color = BrandColors.Danger, fontSize = 13.sp)
            }
        }
    }
}

/**
 * Renders one history entry with a signed dollar amount. The sign only decides the colour and
 * whether a leading plus is added.
 */
@Composable
private fun HistoryRow(title: String, subtitle: String, amountCents: Int) {
    // Zero counts as not positive, so a zero amount gets no sign and the Danger colour.
    val positive = amountCents > 0
    val sign = if (positive) "+" else ""
    // 1500 becomes "+$15.00". For -300 the minus comes from the format call after the dollar sign,
    // giving "$-3.00".
    val amountStr = "$sign${"$"}${String.format("%.2f", amountCents / 100.0)}"
    ListItem(
        headlineContent = { Text(title, fontSize = 14.sp) },
        supportingContent = { Text(subtitle, fontSize = 12.sp) },
        trailingContent = {
            Text(
                amountStr,
                color = if (positive) BrandColors.Success else BrandColors.Danger,
                fontWeight = FontWeight.SemiBold,
            )
        },
    )
    HorizontalDivider()
}

/**
 * Placeholder shown in place of a history list that has no entries.
 */
@Composable
private fun EmptyRow(text: String) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
    }
}
