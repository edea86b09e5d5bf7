package com.zalrivo.cars.ui.screens.categories

import com.zalrivo.cars.domain.CategoryGameBusiness

// Maps an item index to its key
class FirstItemKey(
    private val key: (Int, CategoryGameBusiness) -> Any,
    private val items: List<CategoryGameBusiness>
) : Function1<Int, Any> {
    /**
     * The index must be within items, otherwise the list lookup throws before the key lambda runs.
     */
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
