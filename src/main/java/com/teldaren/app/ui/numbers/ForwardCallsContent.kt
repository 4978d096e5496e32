/*
 * Builds a call-forwarding section in which a switch toggles callEnabled and, while it is on, a
 * single-line field edits callNumber. Both values live in MutableState objects owned by the
 * caller, so this composable keeps no state of its own, and writing either value recomposes its
 * readers, which is how the field appears and disappears.
 */
package com.teldaren.app.ui.numbers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.ForwardCallsContent(
    callNumber: MutableState<String>,
    callEnabled: MutableState<Boolean>
) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the label all the row width the Switch leaves free, which pushes
            // the Switch to the row's end.
            Text("Forward calls", modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            Switch(checked = callEnabled.value, onCheckedChange = { callEnabled.value = it })
        }
        // The target number field is only shown while forwarding is switched on
        if (callEnabled.value) {
            Spacer(Modifier.height(8.dp))
            // Each keystroke is written straight into callNumber with no filtering, so the stored
            // value is exactly what was typed, even an empty string.
            OutlinedTextField(
                value = callNumber.value,
                onValueChange = { callNumber.value = it },
                label = { Text("Forward to this number") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
