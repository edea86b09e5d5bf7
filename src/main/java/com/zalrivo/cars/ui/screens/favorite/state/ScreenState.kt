/*
 * Sealed, so a when over states can cover loading, error and loaded exhaustively.
 */
package com.zalrivo.cars.ui.screens.favorite.state

import com.zalrivo.cars.domain.CategoryGameBusiness

sealed class ScreenState {
    object Loading : ScreenState()

    object Error : ScreenState()

    /**
     * Defaults mean no ad and an empty game list.
     */
    data class Loaded(
        val nativeAd: Any? = null,
        val games: List<CategoryGameBusiness> = listOf()
    ) : ScreenState()
}
