package com.teldaren.app.ui.numbers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.teldaren.app.data.models.PhoneNumber

/** One owned number in My Numbers: its name (if any), the number and its state; a tap opens it. */
@Composable
fun MyNumberCard(number: PhoneNumber, onClick: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(16.dp)) {
            number.friendlyName?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.labelLarge) }
            Text(number.phoneNumber, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            val notes = listOfNotNull(
                if (number.isActive == false) "Inactive" else null,
                if (number.dndEnabled == true) "Do not disturb" else null,
                if (number.forwardCallsEnabled == true) "Forwarding to ${number.forwardingNumber.orEmpty()}" else null,
                number.expiresAt?.let { "Renews ${it.take(10)}" },
            )
            if (notes.isNotEmpty()) {
                Text(notes.joinToString(" · "), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
