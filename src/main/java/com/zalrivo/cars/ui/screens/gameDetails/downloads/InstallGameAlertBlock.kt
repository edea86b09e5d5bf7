package com.zalrivo.cars.ui.screens.gameDetails.downloads

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zalrivo.cars.ui.screens.gameDetails.downloads.state.FileToDownloadState
import com.zalrivo.cars.ui.state.AppAlertState

/**
 * Builds the install dialog content; the install-from-storage choice is offered only for files
 * whose ext is exactly "zip".
 */
@Suppress("FunctionName")
internal fun InstallGameAlertBlock(
    fileToDownload: FileToDownloadState,
    context: Context,
    viewModel: DownloadViewModel,
    appAlertState: AppAlertState,
    isShowLoadingAlertState: MutableState<Boolean>,
): @Composable () -> Unit = {
    InstallGameAlertContent(
        isInstallFromStorage = fileToDownload.file.ext == "zip",
        onClickInstallFromStorage = InstallFromStorageAction(
            context = context,
            fileToDownload = fileToDownload,
            viewModel = viewModel,
            appAlertState = appAlertState,
            isShowLoadingAlertState = isShowLoadingAlertState,
        ),
        onClickDownloadToDevice = DownloadToDeviceAction(
            viewModel = viewModel,
            fileToDownload = fileToDownload,
            context = context,
            appAlertState = appAlertState,
            isShowLoadingAlertState = isShowLoadingAlertState,
        ),
    )
}
