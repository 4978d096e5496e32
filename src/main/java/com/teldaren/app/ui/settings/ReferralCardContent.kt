/*
 * Shows a referral code in a card column with buttons to copy and share it. The code and the
 * copied flag are MutableState, so Compose recomposes when either changes. invoke builds the
 * layout and wires each button to a private handler. Copying writes the clipboard, sets the flag
 * and then launches a coroutine on the supplied scope. Sharing opens the system chooser with a
 * plain-text message.
 */
package com.teldaren.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.teldaren.app.ui.theme.BrandColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Card content invoked with the card's ColumnScope (`ReferralCardContent(...)(this)`); all
 * changing state lives in the MutableState fields.
 */
internal class ReferralCardContent(
    private val referralCode: MutableState<String>,
    private val context: android.content.Context,
    private val scope: CoroutineScope,
    private val copied: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Reading referralCode.value here during composition means a new code shows on the
            // next recomposition.
            Text(referralCode.value, fontSize = 32.sp, fontWeight = FontWeight.Bold, color = BrandColors.Primary, letterSpacing = 4.sp)
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // ReferralCopyLabel gets the same copied state that the click handler sets, so the
                // label can follow the flag.
                OutlinedButton(onClick = { copyReferralCode(context, scope, referralCode, copied) }, content = { ReferralCopyLabel(copied) })
                OutlinedButton(onClick = { shareReferral(context, referralCode) }, content = { ReferralShareLabel() })
            }
        }
    }

    /**
     * Takes its inputs as parameters, but invoke always passes the class's own fields.
     */
    private fun copyReferralCode(context: android.content.Context, scope: CoroutineScope, code: MutableState<String>, copiedState: MutableState<Boolean>) {
        val cb = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        cb.setPrimaryClip(android.content.ClipData.newPlainText("code", code.value))
        // The flag is set before the launch, so the coroutine always starts from true. It is tied
        // to scope, so cancelling scope also cancels the reset.
        copiedState.value = true
        // Resets the "copied" indicator asynchronously
        scope.launch { resetCopiedAfterDelay(copiedState) }
    }

    private fun shareReferral(context: android.content.Context, code: MutableState<String>) {
        val intent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
            type = "text/plain"
            // The message reads the current code value twice, at click time rather than at
            // composition.
            putExtra(android.content.Intent.EXTRA_TEXT,
                "Join DialApp with my code ${code.value} and get $5 free! https://dialapp.example/signup?ref=${code.value}")
        }
        // Wrapping the intent in createChooser has the system show an app picker with the given
        // title.
        context.startActivity(android.content.Intent.createChooser(intent, "Share"))
    }
}
