/*
 * Key callback that adapts an (index, game) key function to the index-only form, fetching the game
 * from items.
 */
package com.zalrivo.cars.ui.screens.gameDetails

import com.zalrivo.cars.domain.CategoryGameBusiness

internal class ItemKeyLambda(
    private val key: (Int, CategoryGameBusiness) -> Any,
    private val items: List<CategoryGameBusiness>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(
            index, items[index]
        )
    }
}
