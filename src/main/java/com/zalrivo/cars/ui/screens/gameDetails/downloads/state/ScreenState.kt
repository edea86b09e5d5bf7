/*
 * Holds the download screen's file list, progress, megabytes loaded, an untyped ad and an optional
 * loaded file path.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads.state

data class ScreenState(
    val files: List<FileToDownloadState> = emptyList(),
    val loadProgress: Float = 0f,
    val loadedMBytes: Float = 0f,
    val alertNativeAd: Any? = null,
    val loadedGameFilePath: String? = null
)
