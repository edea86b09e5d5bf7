package com.zalrivo.cars.ui.screens.categories.categoryGames

import com.zalrivo.cars.ui.screens.categories.categoryGames.state.ScreenState

// Asks for the next page when the last game is reached and nothing is loading.
class NextGamesLoadCheck(
    private val index: Int,
    private val screenState: ScreenState,
    private val onNeedLoadNextGames: () -> Unit,
) {
    suspend operator fun invoke() {
        // Using >= also triggers for indexes past the end, and with an empty list lastIndex is -1,
        // so any index asks.
        if (index >= screenState.gamesFiltered.lastIndex && !screenState.isLoading) {
            onNeedLoadNextGames()
        }
    }
}
