package com.teldaren.app.ui.messages

// Maps an item index to the key of the item at that index
internal class ConversationsItemsKeyLambda(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any { override fun invoke(index: Int): Any = key(items[index]) }
