package com.zalrivo.cars.ui.screens.categories

import com.zalrivo.cars.domain.CategoryGameBusiness

fun ItemContentTypeLambda(
    items: List<CategoryGameBusiness>
) : (Int) -> Any? {
    // Indexing items still throws for an out-of-range index, even though null is always returned.
    return { index: Int ->
        // The item is looked up, but no content type is assigned
        items[index]
        null
    }
}
