package com.zalrivo.cars.ui.screens.categories.categoryGames

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Lets a grid item take the full width of its line.
class MaxLineSpan: (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * The span is read from the scope on every call, so it follows column count changes without
     * being recreated.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }
}
