package com.teldaren.app.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Bottom sheet listing [countryCodes]; picking one calls [onSelect], closing calls [onDismiss]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CountryCodePickerSheet(selected: CountryCode, onSelect: (CountryCode) -> Unit, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        LazyColumn(Modifier.padding(bottom = 24.dp)) {
            items(countryCodes) { cc ->
                Row(
                    Modifier.fillMaxWidth().clickable { onSelect(cc) }.padding(horizontal = 20.dp, vertical = 12.dp),
                    Arrangement.spacedBy(12.dp)
                ) {
                    Text(cc.flag)
                    Text(cc.name, Modifier.weight(1f),
                        fontWeight = if (cc == selected) FontWeight.SemiBold else FontWeight.Normal)
                    Text(cc.dialCode)
                }
            }
        }
    }
}
