/*
 * Draws a segmented selector with one equal-width cell per entry in pricing.options, over a
 * rounded surfaceVariant track. The caller owns selectedDuration: tapping a cell writes that
 * option's duration into it, and the next recomposition highlights whichever cell's duration
 * matches. A green "Save N%" badge is added under the label only for a positive discount.
 */
package com.teldaren.app.ui.numbers

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.teldaren.app.ui.theme.BrandColors

@Composable
fun DurationOptionItem(
    pricing: NumberPricing,
    selectedDuration: MutableIntState,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.shapes.extraLarge)
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        pricing.options.forEach { option ->
            val isSelected = selectedDuration.intValue == option.duration
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clickable { selectedDuration.intValue = option.duration }
                    .then(
                        if (isSelected) Modifier.background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.extraLarge) else Modifier
                    )
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        option.label,
                        fontSize = 14.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    )
                    // takeIf turns null, zero and negative discounts into null, so a savePercent
                    // of 0 shows no badge.
                    val savePercent = option.savePercent?.takeIf { it > 0 }
                    if (savePercent != null) {
                        // The spacer is added only with the badge, so plain cells keep just the
                        // label's height.
                        Spacer(Modifier.height(2.dp))
                        Text(
                            "Save $savePercent%",
                            modifier = Modifier
                                .background(BrandColors.Success, MaterialTheme.shapes.small)
                                .padding(horizontal = 6.dp, vertical = 1.dp),
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
    }
}
