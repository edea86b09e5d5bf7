/*
 * Maps each index of a lazy list over items to a null content type.
 */
package com.zalrivo.cars.ui.screens.categories

import com.zalrivo.cars.domain.CategoryGameBusiness

// Content type for items; always null
class SecondContentType(
    private val items: List<CategoryGameBusiness>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Throws for an index outside items before returning null.
        items[index]
        return null
    }

}
