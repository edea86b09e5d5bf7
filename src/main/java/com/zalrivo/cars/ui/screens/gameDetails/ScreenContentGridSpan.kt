/*
 * Full-width span for the screen's content items: each one takes maxLineSpan columns, so it fills
 * its own grid line.
 */
package com.zalrivo.cars.ui.screens.gameDetails

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object ScreenContentGridSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(it: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(it.maxLineSpan)
    }
}
