package com.teldaren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldaren.app.ui.numbers.NumberPurchaseFlow
import com.teldaren.app.ui.numbers.NumbersUiState
import com.teldaren.app.ui.numbers.NumbersViewModel

/** Route for the number purchase flow. */
internal class NumberPurchaseRoute(
    private val numbersViewModel: NumbersViewModel,
    private val navController: NavHostController,
    private val numbersState: State<NumbersUiState>,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Called by the navigation host as this destination's content. scope and backStackEntry are
     * unused, and changed only feeds the trace event.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C331@16203L147,334@16395L249,337@16683L182,340@16900L32,341@16967L145,329@16102L1033:AppNavigation.kt#3s8gy2")
        if (isTraceInProgress()) {
            traceEventStart(
                -1201898436,
                changed,
                -1,
                "com.teldaren.app.ui.navigation.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppNavigation.kt:329)",
            )
        }
        // Reading numbersState.value during composition subscribes this content, so each new
        // NumbersUiState recomposes it.
        val numState = numbersState.value
        // Each remembered callback sits in its own replace group. Every start must be matched by
        // an end, or later remembered slots are read from the wrong positions.
        composer.startReplaceGroup(2128442743)
        sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
        // The lambda is rebuilt only when a different view model instance arrives. Otherwise the
        // same instance is handed down on every recomposition.
        val prnSearchInvalid = composer.changedInstance(numbersViewModel)
        val searchModel = numbersViewModel
        var prnSearchLambda = composer.rememberedValue()
        // Composer.Empty means nothing has been remembered in this slot yet, which is the case on
        // first composition.
        if (prnSearchInvalid || prnSearchLambda === Composer.Empty) {
            prnSearchLambda = { country: String, areaCode: String? ->
                searchModel.searchNumbers(country, areaCode)
            }
            composer.updateRememberedValue(prnSearchLambda)
        }
        val prnSearch = prnSearchLambda as (String, String?) -> Unit
        composer.endReplaceGroup()
        composer.startReplaceGroup(2128448989)
        sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
        val prnSearchAdvInvalid = composer.changedInstance(numbersViewModel)
        val advSearchModel = numbersViewModel
        var prnSearchAdvLambda = composer.rememberedValue()
        if (prnSearchAdvInvalid || prnSearchAdvLambda === Composer.Empty) {
            prnSearchAdvLambda = { country: String, areaCode: String?, stateCode: String?, city: String?, contains: String?, limit: Int ->
                advSearchModel.searchNumbers(country, areaCode, stateCode, city, contains, limit)
            }
            composer.updateRememberedValue(prnSearchAdvLambda)
        }
        val prnSearchAdv =
            prnSearchAdvLambda as (String, String?, String?, String?, String?, Int) -> Unit
        composer.endReplaceGroup()
        composer.startReplaceGroup(2128458138)
        sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
        val prnPurchaseInvalid = composer.changedInstance(numbersViewModel)
        val purchaseModel = numbersViewModel
        var prnPurchaseLambda = composer.rememberedValue()
        if (prnPurchaseInvalid || prnPurchaseLambda === Composer.Empty) {
            prnPurchaseLambda = { phone: String, fwdNumber: String?, fwdEmail: String? ->
                purchaseModel.purchaseNumber(phone, fwdNumber = fwdNumber, fwdEmail = fwdEmail)
            }
            composer.updateRememberedValue(prnPurchaseLambda)
        }
        val prnPurchase = prnPurchaseLambda as (String, String?, String?) -> Unit
        composer.endReplaceGroup()
        composer.startReplaceGroup(2128464932)
        sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
        val prnBackInvalid = composer.changedInstance(navController)
        val backController = navController
        var prnBackLambda = composer.rememberedValue()
        if (prnBackInvalid || prnBackLambda === Composer.Empty) {
            prnBackLambda = {
                backController.popBackStack()
                Unit
            }
            composer.updateRememberedValue(prnBackLambda)
        }
        val prnBack = prnBackLambda as () -> Unit
        composer.endReplaceGroup()
        composer.startReplaceGroup(2128467189)
        sourceInformation(composer, "CC(remember):AppNavigation.kt#9igjgp")
        // The non-short-circuit or makes both changedInstance calls run. Each call records its
        // value in a slot, so skipping one would misalign later comparisons.
        val prnDoneInvalid =
            composer.changedInstance(numbersViewModel) or
                composer.changedInstance(navController)
        val doneModel = numbersViewModel
        val doneController = navController
        var prnDoneLambda = composer.rememberedValue()
        if (prnDoneInvalid || prnDoneLambda === Composer.Empty) {
            // Unlike prnBack, this clears the view model's messages before popping. A plain back
            // leaves them in NumbersUiState.
            prnDoneLambda = {
                doneModel.clearMessages()
                doneController.popBackStack()
                Unit
            }
            composer.updateRememberedValue(prnDoneLambda)
        }
        val prnDone = prnDoneLambda as () -> Unit
        composer.endReplaceGroup()
        NumberPurchaseFlow(
            state = numState,
            onSearchNumbers = prnSearch,
            onSearchAdvanced = prnSearchAdv,
            onPurchase = prnPurchase,
            onBack = prnBack,
            onDone = prnDone,
            composer,
            0,
            0,
        )
        // This is guarded by the same check as traceEventStart, so begin and end stay paired.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
