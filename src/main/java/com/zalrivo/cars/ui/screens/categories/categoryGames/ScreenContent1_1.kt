package com.zalrivo.cars.ui.screens.categories.categoryGames

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Makes the item span every column of the lazy grid, whatever the column count.
 */
internal object ScreenContent1_1 : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan =
        GridItemSpan(item.maxLineSpan)
}
