/*
 * Binds one game to a click callback, so invoking this no-argument function passes that game to
 * the callback.
 */
package com.zalrivo.cars.ui.screens.categories

import com.zalrivo.cars.domain.CategoryGameBusiness

internal class GameClickHandler(
    private val onGameClick: (game: CategoryGameBusiness) -> Unit,
    private val game: CategoryGameBusiness
) : () -> Unit {
    override fun invoke() {
        onGameClick(game)
    }
}
