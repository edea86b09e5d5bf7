/*
 * Span provider for a lazy grid that makes an item stretch across the whole line, whatever the
 * column count.
 */
package com.zalrivo.cars.ui.screens.categories.categoryGames

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object ScreenContentGridSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan =
        GridItemSpan(scope.maxLineSpan)
}
