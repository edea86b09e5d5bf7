/*
 * Builds a collector for download view model events. On GameLoaded, and only when isNewAlert is
 * false, it hides the loading alert and calls navigateToDownloaded with the event's file path and
 * gameName. It ignores every other event.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun DownloadEventCollector(
    isNewAlert: Boolean,
    navController: NavHostController,
    gameName: String,
    isShowLoadingAlertState: MutableState<Boolean>,
): FlowCollector<DownloadViewModel.Event> = FlowCollector { event ->
    if (event is DownloadViewModel.Event.GameLoaded && !isNewAlert) {
        isShowLoadingAlertState.value = false
        navigateToDownloaded(navController, event.filePath, gameName)
    }
}
