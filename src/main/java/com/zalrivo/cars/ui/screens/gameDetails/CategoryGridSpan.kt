/*
 * Span function for lazy grid items that stretches each item across the full line, taking
 * maxLineSpan columns.
 */
package com.zalrivo.cars.ui.screens.gameDetails

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object CategoryGridSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(it: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(it.maxLineSpan)
    }
}
