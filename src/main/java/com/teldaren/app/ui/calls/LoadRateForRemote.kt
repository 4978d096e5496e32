package com.teldaren.app.ui.calls

import androidx.compose.runtime.MutableState

import com.teldaren.app.data.models.RateForNumber
import com.teldaren.app.data.repository.BillingRepository

/** Fetches the rate for [remote]; stores it on success and always clears the loading flag. */
internal suspend fun loadRateForRemote(
    repository: BillingRepository,
    remote: String,
    rateState: MutableState<RateForNumber?>,
    rateLoadingState: MutableState<Boolean>,
) {
    val rate = repository.getRateForNumber(remote)
    // On failure the earlier rate stays in rateState; only the loading flag is cleared.
    rate.onSuccess { rateState.value = it }
    rateLoadingState.value = false
}
