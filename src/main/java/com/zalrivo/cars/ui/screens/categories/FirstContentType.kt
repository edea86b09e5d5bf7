/*
 * Gives every index of a lazy list over items a null content type.
 */
package com.zalrivo.cars.ui.screens.categories

import com.zalrivo.cars.domain.CategoryGameBusiness

// Content type for items; always null
class FirstContentType(
    private val items: List<CategoryGameBusiness>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Indexing throws if index lies outside items.
        items[index]
        return null
    }

}
