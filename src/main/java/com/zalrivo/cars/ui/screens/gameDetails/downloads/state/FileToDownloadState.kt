/*
 * Pairs a game file with whether it is downloaded, defaulting to false.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads.state

import com.zalrivo.cars.domain.GameFileBusiness

data class FileToDownloadState(
   val file: GameFileBusiness = GameFileBusiness(),
   val isDownloaded: Boolean = false
)
