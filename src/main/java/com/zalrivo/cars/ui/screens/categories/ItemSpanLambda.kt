/*
 * Turns an index into a grid span by passing the span scope, that index and items[index] to
 * getSpanFromItem; indices outside items throw first.
 */
package com.zalrivo.cars.ui.screens.categories

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.zalrivo.cars.domain.CategoryGameBusiness

fun ItemSpanLambda(
    items: List<CategoryGameBusiness>,
    getSpanFromItem: (scope: LazyGridItemSpanScope, index: Int, item: CategoryGameBusiness) -> GridItemSpan
) : LazyGridItemSpanScope.(Int) -> GridItemSpan {
    return { index: Int ->
        getSpanFromItem.invoke(this, index, items[index])
    }
}
