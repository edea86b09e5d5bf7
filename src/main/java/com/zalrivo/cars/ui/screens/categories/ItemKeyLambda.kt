/*
 * Turns an index into a key by passing that index and its item to getKeyFromItem.
 */
package com.zalrivo.cars.ui.screens.categories

import com.zalrivo.cars.domain.CategoryGameBusiness

fun ItemKeyLambda(
    items: List<CategoryGameBusiness>,
    getKeyFromItem: (index: Int, item: CategoryGameBusiness) -> Any
) : (Int) -> Any {
    return {
        getKeyFromItem.invoke(it, items[it])
    }
}
