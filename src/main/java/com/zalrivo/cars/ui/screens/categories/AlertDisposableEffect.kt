/*
 * On leaving composition, this effect result resets the alert-shown flag, then has the view model
 * clear its ad and stop its ad jobs.
 */
package com.zalrivo.cars.ui.screens.categories

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class AlertDisposableEffect(
    private val isAlertWasShowed: MutableState<Boolean>,
    private val viewModel: CategoriesViewModel
) : DisposableEffectResult {
    override fun dispose() {
        isAlertWasShowed.value = false
        viewModel.clearAd()
        viewModel.stopAndClearAdJobs()
    }
}
