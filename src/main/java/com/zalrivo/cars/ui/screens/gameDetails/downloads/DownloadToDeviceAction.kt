/*
 * Returns the click handler for saving a game file to the device. It reports an analytics event,
 * shows the loading alert and asks the view model to load the file into the public Downloads
 * directory. It then hides the app alert.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads

import android.content.Context
import android.os.Environment
import androidx.compose.runtime.MutableState
import com.zalrivo.cars.ui.screens.gameDetails.downloads.state.FileToDownloadState
import com.zalrivo.cars.ui.state.AppAlertState
import com.zalrivo.cars.utils.getExternalFilesDirSafe
import io.appmetrica.analytics.AppMetrica

@Suppress("FunctionName")
internal fun DownloadToDeviceAction(
    viewModel: DownloadViewModel,
    fileToDownload: FileToDownloadState,
    context: Context,
    appAlertState: AppAlertState,
    isShowLoadingAlertState: MutableState<Boolean>,
): () -> Unit = {
    AppMetrica.reportEvent("\u041d\u0430\u0436\u0430\u0442\u0438\u0435 \u043a\u043d\u043e\u043f\u043a\u0438 '\u0421\u043a\u0430\u0447\u0430\u0442\u044c \u043d\u0430 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u043e' (\u0410\u043b\u0435\u0440\u0442 \u0434\u0438\u0430\u043b\u043e\u0433)")
    isShowLoadingAlertState.value = true
    val downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath

    viewModel.loadFile(
        fileToDownload = fileToDownload,
        externalStoragePath = downloadPath,
        isDownloadToDownloads = true,
        externalDirPath = context.getExternalFilesDirSafe(),
        intoPublicDownloadsDir = true,
    )
    appAlertState.hide()
}
