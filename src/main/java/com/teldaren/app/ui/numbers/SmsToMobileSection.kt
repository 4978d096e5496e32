/*
 * Renders a settings block where a switch turns SMS-to-mobile forwarding on or off for one phone
 * number and a text field holds the destination number. The caller supplies both state holders, so
 * it owns and can observe the toggle and the typed number, while this class only reads and writes
 * them. Flipping the switch hands the scope, repository and number to updateSmsToMobileForwarding,
 * but typing in the field changes only local state.
 */
package com.teldaren.app.ui.numbers

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.teldaren.app.data.models.PhoneNumber
import com.teldaren.app.data.repository.NumberRepository
import kotlinx.coroutines.CoroutineScope

// Card content: SMS-to-mobile toggle and, when enabled, the mobile number field.
class SmsToMobileSection(
    private val smsMobileNumber: MutableState<String>,
    private val smsToMobileEnabled: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val numberRepository: NumberRepository,
    private val number: PhoneNumber
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("SMS to mobile number", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                // The callback is remembered against all five inputs, so it is rebuilt only when
                // one of them is replaced, not on every recomposition.
                Switch(
                    checked = smsToMobileEnabled.value,
                    onCheckedChange = remember<(Boolean) -> Unit>(smsToMobileEnabled, scope, numberRepository, number, smsMobileNumber) {
                        { enabled ->
                            smsToMobileEnabled.value = enabled
                            // The switch flips the local state at once, before the repository call
                            // finishes, so the UI does not wait on the network or storage.
                            // The state holder is passed rather than its value, so the update
                            // reads whatever number is in the field when it runs.
                            updateSmsToMobileForwarding(scope, numberRepository, number, enabled, smsMobileNumber)
                        }
                    }
                )
            }
            // Reading the state here makes the field appear or disappear on the next recomposition
            // after a toggle. Hiding it does not clear smsMobileNumber, so a re-enabled switch
            // shows the earlier text.
            if (smsToMobileEnabled.value) {
                Spacer(Modifier.height(8.dp))
                // Edits reach the repository only through a later switch change, since this
                // callback writes nothing but the shared state.
                OutlinedTextField(
                    value = smsMobileNumber.value,
                    onValueChange = remember<(String) -> Unit>(smsMobileNumber) { { smsMobileNumber.value = it } },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("International Format") },
                    singleLine = true
                )
                Spacer(Modifier.height(4.dp))
                // This charging notice is shown only while forwarding is enabled.
                Text("Forward calls and SMS will be charged at our normal rates", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
