/*
 * Span callback that adapts a span function which also needs the game to the (scope, index) form a
 * lazy grid calls, looking the game up in items by the given index.
 */
package com.zalrivo.cars.ui.screens.gameDetails

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.zalrivo.cars.domain.CategoryGameBusiness

@OptIn(ExperimentalFoundationApi::class)
internal class ItemSpanLambda(
    private val span:  (LazyGridItemSpanScope, Int, CategoryGameBusiness) -> GridItemSpan,
    private val items: List<CategoryGameBusiness>
) : (LazyGridItemSpanScope,Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(scope,index, items[index])
    }
}
