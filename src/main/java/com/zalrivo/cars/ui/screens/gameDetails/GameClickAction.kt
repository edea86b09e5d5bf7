/*
 * Click callback that binds one game to a handler and passes that game to onGameClick when
 * invoked.
 */
package com.zalrivo.cars.ui.screens.gameDetails

import com.zalrivo.cars.domain.CategoryGameBusiness

internal class GameClickAction(
    private val onGameClick: (CategoryGameBusiness) -> Unit,
    private val item: CategoryGameBusiness
) : () -> Unit {
    override fun invoke() {
        onGameClick(item)
    }
}
