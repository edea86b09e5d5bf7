package com.zalrivo.cars.ui.screens.gameDetails.downloads

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zalrivo.cars.ui.screens.gameDetails.downloads.state.FileToDownloadState
import com.zalrivo.cars.ui.state.AppAlertState
import com.zalrivo.cars.utils.getExternalFilesDirSafe
import io.appmetrica.analytics.AppMetrica

/**
 * Downloads the file into app-specific external storage, keeping the server folder layout, without
 * copying it to the public Downloads folder.
 */
@Suppress("FunctionName")
internal fun InstallFromStorageAction(
    context: Context,
    fileToDownload: FileToDownloadState,
    viewModel: DownloadViewModel,
    appAlertState: AppAlertState,
    isShowLoadingAlertState: MutableState<Boolean>,
): () -> Unit = {
    AppMetrica.reportEvent("\u041d\u0430\u0436\u0430\u0442\u0438\u0435 \u043a\u043d\u043e\u043f\u043a\u0438 '\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0432 \u041c\u0430\u0439\u043d\u043a\u0440\u0430\u0444\u0442' (\u0410\u043b\u0435\u0440\u0442 \u0434\u0438\u0430\u043b\u043e\u0433)")
    isShowLoadingAlertState.value = true

    // external files dir + the file's server path without the host and the file name
    val fullDownloadPath = buildString {
        // Example: for a url like ".../api.gamefiles.example/games/a/file.zip", the appended part
        // is "/games/a", giving the external files dir followed by "/games/a".
        append(context.getExternalFilesDirSafe())
        // If the host text is absent, substringAfterLast keeps the whole url, so the folder would
        // also contain the scheme and host.
        append(fileToDownload.file.url.substringAfterLast("api.gamefiles.example").substringBeforeLast('/'))
    }

    viewModel.loadFile(
        fileToDownload = fileToDownload,
        externalStoragePath = fullDownloadPath,
        isDownloadToDownloads = false,
        externalDirPath = context.getExternalFilesDirSafe(),
        intoPublicDownloadsDir = false,
    )
    appAlertState.hide()
}
