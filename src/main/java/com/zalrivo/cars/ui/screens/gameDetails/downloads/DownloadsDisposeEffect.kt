/*
 * Builds the cleanup that runs when the owning DisposableEffect leaves composition. It resets the
 * alert-shown flag, then clears the view model's ad and its ad jobs.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal fun DownloadsDisposeEffect(
    viewModel: DownloadViewModel,
    isAlertWasShowedState: MutableState<Boolean>,
): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() {
        isAlertWasShowedState.value = false
        viewModel.clearAd()
        viewModel.stopAndClearAdJobs()
    }
}
