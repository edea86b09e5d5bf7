package com.zalrivo.cars.ui.screens.gameDetails.downloads

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zalrivo.cars.ui.screens.gameDetails.downloads.state.FileToDownloadState
import com.zalrivo.cars.ui.state.AppAlertState

/**
 * Builds the install dialog content; files whose ext is exactly "zip" are offered only the
 * download to the device.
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
        isZipFile = fileToDownload.file.ext == "zip",
        onInstallOnMinecraftClick = InstallFromStorageAction(
            context = context,
            fileToDownload = fileToDownload,
            viewModel = viewModel,
            appAlertState = appAlertState,
            isShowLoadingAlertState = isShowLoadingAlertState,
        ),
        onInstallOnStorageClick = DownloadToDeviceAction(
            viewModel = viewModel,
            fileToDownload = fileToDownload,
            context = context,
            appAlertState = appAlertState,
            isShowLoadingAlertState = isShowLoadingAlertState,
        ),
    )
}
