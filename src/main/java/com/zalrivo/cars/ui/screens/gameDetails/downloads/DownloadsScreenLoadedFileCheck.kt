/*
 * Returns a callback that hides the loading alert once the state holds a non-empty loaded file
 * path. A null or empty path leaves the alert as it is.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads

import androidx.compose.runtime.MutableState
import com.zalrivo.cars.ui.screens.gameDetails.downloads.state.ScreenState

@Suppress("FunctionName")
internal fun DownloadsScreenLoadedFileCheck(
    state: ScreenState,
    isShowLoadingAlertState: MutableState<Boolean>,
): () -> Unit = {
    if (!state.loadedGameFilePath.isNullOrEmpty()) isShowLoadingAlertState.value = false
}
