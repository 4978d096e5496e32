/*
 * Draws the SMS-to-e-mail settings block: a labelled switch bound to one state holder and, while
 * it is on, a single-line e-mail field bound to another. Both controls write straight into the
 * caller's MutableState objects, so this composable keeps no state of its own.
 */
package com.teldaren.app.ui.numbers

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
fun ColumnScope.SmsToEmailContent(smsEmail: MutableState<String>, smsEnabled: MutableState<Boolean>) {
    Column(modifier = Modifier.padding(16.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "SMS to e-mail",
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f)
            )
            Switch(
                checked = smsEnabled.value,
                onCheckedChange = { smsEnabled.value = it }
            )
        }
        // Hiding the field keeps the typed text in smsEmail, so switching back on shows it again.
        if (smsEnabled.value) {
            Spacer(modifier = Modifier.height(8.dp))
            OutlinedTextField(
                value = smsEmail.value,
                onValueChange = { smsEmail.value = it },
                label = { Text("E-mail") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true
            )
        }
    }
}
