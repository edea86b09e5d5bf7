/*
 * On disposal, resets the alert-shown flag for the next composition and has the view model clear
 * its ad, then stop and clear its ad jobs.
 */
package com.zalrivo.cars.ui.screens.categories.categoryGames

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class CategoryGamesDisposeEffect(
    private val isAlertWasShowed: MutableState<Boolean>,
    private val viewModel: CategoryGamesViewModel
) : DisposableEffectResult {
    override fun dispose() {
        isAlertWasShowed.value = false
        viewModel.clearAd()
        viewModel.stopAndClearAdJobs()
    }
}
