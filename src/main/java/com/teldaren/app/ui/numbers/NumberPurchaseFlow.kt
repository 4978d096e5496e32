package com.teldaren.app.ui.numbers

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.teldaren.app.R
import com.teldaren.app.data.models.AvailableNumber

private val purchaseCountries = listOf(
    "US" to "United States", "GB" to "United Kingdom", "AU" to "Australia", "DE" to "Germany",
    "FR" to "France", "MX" to "Mexico", "IN" to "India",
)

/** "1.50" or "$1.50" as whole cents; null when absent or unreadable. */
private fun cents(cost: String?): Int? =
    cost?.filter { it.isDigit() || it == '.' }?.toBigDecimalOrNull()?.movePointRight(2)?.toInt()

/**
 * Buying a number: country, then an area code (or a state and city), the numbers found, the price
 * and the result. The server charges the first month on purchase, so the one duration offered is
 * a month; a refusal (e.g. too little credit) comes back as state.error.
 */
@Composable
fun NumberPurchaseFlow(
    state: NumbersUiState,
    onSearchNumbers: (String, String?) -> Unit,
    onSearchAdvanced: (String, String?, String?, String?, String?, Int) -> Unit,
    onPurchase: (String, String?, String?) -> Unit,
    onBack: () -> Unit,
    onDone: () -> Unit,
) {
    var step by remember { mutableStateOf(PurchaseStep.Country) }
    var country by remember { mutableStateOf("US") }
    var areaCode by remember { mutableStateOf("") }
    var region by remember { mutableStateOf("") }
    var city by remember { mutableStateOf("") }
    var selected by remember { mutableStateOf<AvailableNumber?>(null) }
    var purchasing by remember { mutableStateOf(false) }
    val selectedDuration = remember { mutableIntStateOf(1) }

    // A purchase is done once the bought number shows up among the owned ones.
    LaunchedEffect(state.myNumbers, purchasing) {
        val digits = selected?.phoneNumber?.filter { it.isDigit() } ?: return@LaunchedEffect
        if (purchasing && state.myNumbers.any { it.phoneNumber.filter { c -> c.isDigit() } == digits }) {
            purchasing = false
            step = PurchaseStep.Success
        }
    }
    LaunchedEffect(state.error) { if (state.error != null) purchasing = false }

    val previous = when (step) {
        PurchaseStep.Country, PurchaseStep.Success -> null
        PurchaseStep.State -> PurchaseStep.Country
        PurchaseStep.City, PurchaseStep.Browse -> PurchaseStep.State
        PurchaseStep.Pricing -> PurchaseStep.Browse
    }
    val goBack = { if (step == PurchaseStep.Success) onDone() else previous?.let { step = it } ?: onBack() }
    BackHandler { goBack() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.number_buy_new)) },
                navigationIcon = {
                    IconButton(onClick = goBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back)) }
                },
            )
        }
    ) { padding ->
        val body = Modifier.fillMaxSize().padding(padding).padding(16.dp)
        when (step) {
            PurchaseStep.Country -> LazyColumn(modifier = Modifier.padding(padding)) {
                item { Text(stringResource(R.string.number_country), Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium) }
                items(purchaseCountries) { (code, name) ->
                    ListItem(
                        headlineContent = { Text(name) },
                        modifier = Modifier.clickable { country = code; step = PurchaseStep.State },
                    )
                }
            }
            PurchaseStep.State -> Column(body, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = areaCode,
                    onValueChange = { areaCode = it.filter(Char::isDigit) },
                    label = { Text(stringResource(R.string.number_area_code)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Button(onClick = { onSearchNumbers(country, areaCode.ifBlank { null }); step = PurchaseStep.Browse }) {
                    Text(stringResource(R.string.common_search))
                }
                OutlinedTextField(
                    value = region,
                    onValueChange = { region = it },
                    label = { Text("Or a state / region") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedButton(onClick = { step = PurchaseStep.City }, enabled = region.isNotBlank()) { Text("Next") }
            }
            PurchaseStep.City -> Column(body, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(region, style = MaterialTheme.typography.titleMedium)
                OutlinedTextField(
                    value = city,
                    onValueChange = { city = it },
                    label = { Text("City (optional)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Button(onClick = {
                    onSearchAdvanced(country, null, region.trim(), city.trim().ifBlank { null }, null, 20)
                    step = PurchaseStep.Browse
                }) { Text(stringResource(R.string.common_search)) }
            }
            PurchaseStep.Browse -> when {
                state.isSearching -> Box(body, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                state.searchResults.isEmpty() -> Box(body, contentAlignment = Alignment.Center) {
                    Text(state.error ?: "No numbers found", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                else -> LazyColumn(modifier = Modifier.padding(padding)) {
                    items(state.searchResults, key = { it.phoneNumber }) { available ->
                        ListItem(
                            headlineContent = { Text(available.phoneNumber, fontWeight = FontWeight.SemiBold) },
                            supportingContent = { Text(listOfNotNull(available.region, available.state).joinToString(", ")) },
                            trailingContent = { available.monthlyCost?.let { Text("$$it/mo") } },
                            modifier = Modifier.clickable { selected = available; step = PurchaseStep.Pricing },
                        )
                    }
                }
            }
            PurchaseStep.Pricing -> selected?.let { available ->
                val monthly = cents(available.monthlyCost)
                val pricing = remember(available) {
                    NumberPricing(
                        country = country, tierKey = available.type ?: "local", tierName = available.region ?: country,
                        monthlyCents = monthly ?: 0, has1moOption = true,
                        options = listOf(PricingOption(1, "1 month", monthly, null, monthly, null, null)),
                        promo = null,
                    )
                }
                Column(body, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(available.phoneNumber, style = MaterialTheme.typography.headlineSmall)
                    Text("${stringResource(R.string.number_price_per_month)}: $${available.monthlyCost ?: "?"}")
                    DurationOptionItem(pricing, selectedDuration)
                    state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    if (purchasing) CircularProgressIndicator()
                    Button(
                        onClick = { purchasing = true; onPurchase(available.phoneNumber, null, null) },
                        enabled = !purchasing,
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text(stringResource(R.string.number_purchase)) }
                }
            }
            PurchaseStep.Success -> Column(body, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Number purchased", style = MaterialTheme.typography.headlineSmall)
                Text(selected?.phoneNumber.orEmpty())
                Button(onClick = onDone) { Text(stringResource(R.string.common_done)) }
            }
        }
    }
}
