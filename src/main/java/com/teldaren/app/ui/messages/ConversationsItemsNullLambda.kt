package com.teldaren.app.ui.messages

// Default content type for list items: none
internal object ConversationsItemsNullLambda : (Any?) -> Nothing? { override fun invoke(it: Any?): Nothing? = null }
