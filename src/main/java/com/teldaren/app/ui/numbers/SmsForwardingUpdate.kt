/*
 * Saves a number's SMS-to-mobile forwarding setting without blocking the caller by launching a
 * repository update in the supplied coroutine scope.
 */
package com.teldaren.app.ui.numbers

import androidx.compose.runtime.MutableState
import com.teldaren.app.data.models.PhoneNumber
import com.teldaren.app.data.repository.NumberRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun updateSmsToMobileForwarding(
    scope: CoroutineScope,
    numberRepository: NumberRepository,
    number: PhoneNumber,
    enabled: Boolean,
    smsMobileNumber: MutableState<String>
) {
    // The state value is read when the coroutine runs, so edits made before then are included.
    scope.launch {
        // A blank mobile number is sent as null
        numberRepository.updateSmsToMobileForwarding(
            number.id,
            smsMobileNumber.value.ifBlank { null },
            enabled
        )
    }
}
