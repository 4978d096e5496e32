/*
 * Adapts the dialer view model's insertText into a function value that takes the text to insert.
 */
package com.teldaren.app.ui.navigation

import com.teldaren.app.ui.dialer.DialerViewModel

internal class InsertTextAction(private val viewModel: DialerViewModel) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.insertText(text)
    }
}
