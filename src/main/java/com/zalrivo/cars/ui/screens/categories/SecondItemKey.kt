package com.zalrivo.cars.ui.screens.categories

import com.zalrivo.cars.domain.CategoryGameBusiness

// Maps an item index to its key
class SecondItemKey(
    private val key: (Int, CategoryGameBusiness) -> Any,
    private val items: List<CategoryGameBusiness>
) : Function1<Int, Any> {
    /**
     * Throws for an index outside items; the key lambda receives both the index and the item.
     */
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }

}
