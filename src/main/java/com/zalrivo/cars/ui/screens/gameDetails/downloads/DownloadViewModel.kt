/*
 * Backs a screen that lists a game's files, downloads a chosen one over HTTP into a directory and
 * deletes files, publishing all of it through a ScreenState flow and one-off GameLoaded events.
 * initialize builds the list and marks each entry downloaded when its local copy already exists.
 * loadFile streams a file on the IO side, emitting progress per chunk, and on success reports the
 * install, emits the event and rebuilds the list. Each running load registers its connection and
 * streams in shared lists, which cancelFileLoad closes to abort all loads at once. A failed load
 * ends in deleteFile, which rebuilds the list after a removal.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads

import com.zalrivo.cars.data.Repository
import com.zalrivo.cars.domain.GameFileBusiness
import com.zalrivo.cars.managers.AdManager
import com.zalrivo.cars.ui.base.BaseViewModel
import com.zalrivo.cars.ui.screens.gameDetails.downloads.state.FileToDownloadState
import com.zalrivo.cars.ui.screens.gameDetails.downloads.state.ScreenState
import com.zalrivo.cars.utils.removeDoubleFileSeparators
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.HttpURLConnection.HTTP_MULT_CHOICE
import java.net.HttpURLConnection.HTTP_OK
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * files is the fixed source list and is re-mapped whenever the list is rebuilt. gameInstalledLink
 * is used only to report a successful load through repository.gameInstalled.
 */
class DownloadViewModel(
    private val files: List<GameFileBusiness>,
    private val gameInstalledLink: String,
    private val repository: Repository,
    private val adManager: AdManager
) : BaseViewModel() {

    // Each running load keeps its connection and streams here until it ends, so a cancel reaches
    // every load, not only the latest.
    private val connections = CopyOnWriteArrayList<HttpURLConnection>()
    private val inputStreams = CopyOnWriteArrayList<InputStream>()
    private val outputStreams = CopyOnWriteArrayList<FileOutputStream>()

    private val mutableState = MutableStateFlow(ScreenState())
    /**
     * With no replay, a GameLoaded emitted while nothing collects is lost rather than delivered
     * later.
     */
    private val mutableEventState = MutableSharedFlow<Event>()
    val eventState: SharedFlow<Event> = mutableEventState.asSharedFlow()
    val state: StateFlow<ScreenState> = mutableState.asStateFlow()

    /**
     * initFiles emits a new ScreenState rather than a copy, so any progress, loaded path or ad
     * already in the state is reset to the defaults.
     */
    fun initialize(externalDirPath: String, needLoadAd: Boolean) {
        initFiles(externalDirPath)
        if (needLoadAd) {
            loadAd()
        }
    }

    private fun initFiles(externalDirPath: String) {
        launchOnMain {
            mutableState.emit(ScreenState(
                files = files.mapNotNull {
                    // Entries with a blank URL are dropped, so the list can be shorter than files.
                    if (it.url.isBlank()) return@mapNotNull null
                    // If the URL lacks this marker, substringAfterLast returns the whole URL, so
                    // the full URL is appended to the directory path.
                    val filePath = (externalDirPath + File.separator +
                            it.url.substringAfterLast("api.gamefiles.example")
                    ).removeDoubleFileSeparators()
                    val file = File(filePath)
                    FileToDownloadState(
                        file = it,
                        isDownloaded = file.exists()
                    )
                }
            ))
        }
    }

    private fun updateFiles(externalDirPath: String) {
        launchOnMain {
            val state = mutableState.value
            mutableState.emit(state.copy(
                files = files.mapNotNull {
                    if (it.url.isBlank()) return@mapNotNull null
                    // No separator is added here: for "/storage/x" and a URL ending in
                    // "api.gamefiles.example/cars/a.zip" the path is "/storage/x/cars/a.zip".
                    val filePath = externalDirPath + it.url.substringAfterLast("api.gamefiles.example")
                    val file = File(filePath)
                    FileToDownloadState(
                        file = it,
                        isDownloaded = file.exists()
                    )
                }
            ))
        }
    }

    private fun loadAd() {
        // The job is recorded in getAdJobs from the base class.
        getAdJobs.add(launchOnMain {
            adManager.destroyApplovinAds()
            // The old ad is cleared before the new one is fetched, so the UI shows none while
            // waiting.
            mutableState.emit(mutableState.value.copy(alertNativeAd = null))
            val state = mutableState.value
            mutableState.emit(state.copy(
                alertNativeAd = adManager.getNativeAd(true)
            ))
        })
    }

    fun loadFile(
        fileToDownload: FileToDownloadState,
        externalStoragePath: String,
        isDownloadToDownloads: Boolean,
        externalDirPath: String,
        intoPublicDownloadsDir: Boolean
    ) {
        launchOnMain {
            // A file already marked downloaded is fetched again only when it goes to the public
            // downloads directory; otherwise only its expected path is reported.
            if (!fileToDownload.isDownloaded || intoPublicDownloadsDir) {
                withIo {
                    // For ".../maps/a.b.zip" this gives "a.b", and the stored ext is appended
                    // instead of the URL's own extension.
                    val filename = fileToDownload.file.url.substringAfterLast('/').substringBeforeLast('.')
                    var completeFileName = "$filename.${fileToDownload.file.ext}"
                    var resultFilePath = (externalStoragePath + File.separator + completeFileName).removeDoubleFileSeparators()
                    val directory = File(externalStoragePath)
                    if (!directory.exists()) {
                        directory.mkdirs()
                    }
                    if (isDownloadToDownloads) {
                        // Pick the first free "name_(n).ext" so an existing download is not overwritten
                        var i = 0
                        while (File(resultFilePath).exists()) {
                            i++
                            val numberedFileName = "${filename}_(" + i + ")"
                            completeFileName = "$numberedFileName.${fileToDownload.file.ext}"
                            resultFilePath = (externalStoragePath + File.separator + completeFileName).removeDoubleFileSeparators()
                        }
                    }
                    // Canonical paths are compared, so a name that resolves outside
                    // externalStoragePath ends the load quietly before any connection opens.
                    if (!isInsideDirectory(directory, File(resultFilePath))) return@withIo
                    val url: URL = URL(fileToDownload.file.url)
                    val connection = url.openConnection() as HttpURLConnection
                    // Registered before connect so cancelFileLoad can disconnect a load still
                    // waiting on the server.
                    connections.add(connection)
                    connection.requestMethod = "GET"
                    connection.setRequestProperty("Accept-Encoding", "identity")
                    connection.connect()
                    var inputStream: InputStream? = null
                    var outputStream: FileOutputStream? = null
                    try {
                        val responseCode: Int = connection.getResponseCode()
                        // Only codes 200 through 299 save a file; any other code skips the body,
                        // emits nothing and goes straight to finally.
                        if (HTTP_OK <= responseCode && responseCode < HTTP_MULT_CHOICE) {
                            // This is -1 when the server gives no length; then progress stays 0
                            // while loadedMBytes still grows.
                            val fileLength: Int = connection.getContentLength()
                            inputStream = connection.getInputStream().also { inputStreams.add(it) }
                            outputStream = FileOutputStream(resultFilePath).also { outputStreams.add(it) }
                            val data = ByteArray(1024)
                            var total = 0L
                            var count: Int = inputStream?.read(data) ?: 0
                            // read returns -1 only at end of stream; a 0 read just emits the same
                            // progress again.
                            while (count >= 0) {
                                total += count.toLong()
                                // After 512000 of 1024000 bytes, loadProgress is 0.5 and
                                // loadedMBytes is about 0.49.
                                mutableState.emit(mutableState.value.copy(
                                    loadProgress = if (fileLength > 0) total / fileLength.toFloat() else 0f,
                                    loadedMBytes = (total / 1024f) / 1024f
                                ))
                                outputStream?.write(data, 0, count)
                                count = inputStream?.read(data) ?: 0
                            }
                            outputStream?.close()
                            inputStream?.close()
                            // The report finishes before the event is emitted, and its failure
                            // does not stop the steps below.
                            sendGameInstalled()
                            mutableEventState.emit(Event.GameLoaded(resultFilePath))
                            mutableState.emit(mutableState.value.copy(loadedGameFilePath = resultFilePath))
                            // Rebuilding the list lets the entry show as downloaded.
                            updateFiles(externalDirPath)
                        }
                    } catch (e: Throwable) {
                        // Any failure, including the closed stream caused by a cancel, aborts
                        // every registered load, resets progress and removes this load's target
                        // file.
                        cancelFileLoad()
                        deleteFile(
                            fileToDelete = fileToDownload,
                            externalStoragePath = externalDirPath,
                            resultFilePath = resultFilePath
                        )
                    } finally {
                        // However the load ends, its own streams and socket are released.
                        outputStream?.close()
                        inputStream?.close()
                        connection.disconnect()
                        connections.remove(connection)
                        inputStreams.remove(inputStream)
                        outputStreams.remove(outputStream)
                    }
                }
            } else {
                // No download happens here: the path is externalStoragePath plus the last URL
                // segment, and the GameLoaded event is emitted as if the load had just finished.
                val resultFilePath = (externalStoragePath + File.separator + fileToDownload.file.url.substringAfterLast('/')).removeDoubleFileSeparators()
                mutableEventState.emit(Event.GameLoaded(resultFilePath))
                mutableState.emit(mutableState.value.copy(loadedGameFilePath = resultFilePath))
            }
        }
    }

    fun deleteFile(
        fileToDelete: FileToDownloadState,
        externalStoragePath: String,
        resultFilePath: String? = null
    ) {
        launchOnMain {
            withIo {
                // A given resultFilePath is used as is; otherwise the path is built from the URL
                // as in initFiles.
                val fileName = resultFilePath ?: (externalStoragePath
                        + File.separator + (fileToDelete.file.url.substringAfterLast("api.gamefiles.example"))).removeDoubleFileSeparators()
                val game = File(fileName)
                // A caller-supplied path skips the containment check, which only guards the path
                // built from the URL.
                val isInBase = resultFilePath != null || isInsideDirectory(File(externalStoragePath), game)
                // delete runs only inside the base and only for an existing file, and the list is
                // rebuilt only when the file was actually removed.
                val isGameDeleted = isInBase && game.exists() &&  game.delete()
                if (isGameDeleted) updateFiles(externalStoragePath)
            }
        }
    }

    /**
     * Closing the running loads' streams and connections from the IO dispatcher makes a running
     * read or write or a waiting connection in loadFile throw, which ends that load. The output is
     * closed first, so the next write fails whichever read returns.
     */
    fun cancelFileLoad() {
        launchOnIo {
            // The copy-on-write lists iterate over a snapshot, so loads adding or removing
            // themselves meanwhile do not disturb these loops.
            outputStreams.forEach { it.close() }
            inputStreams.forEach { it.close() }
            connections.forEach { it.disconnect() }
            // Progress and the loaded path are zeroed even when no load was running.
            mutableState.emit(mutableState.value.copy(
                loadProgress = 0.0f,
                loadedMBytes = 0.0f,
                loadedGameFilePath = null
            ))
        }
    }

    fun clearAd() {
        mutableState.update {
            it.copy(alertNativeAd = null)
        }
    }

    /**
     * Walks up from the file's canonical parent: base "/data/x" and file "/data/x/../y/a.zip"
     * resolve to parents "/data/y", "/data", "/" and give false; the directory itself also gives
     * false.
     */
    private fun isInsideDirectory(directory: File, file: File): Boolean {
        val base = directory.canonicalFile
        var current: File? = file.canonicalFile.parentFile
        while (current != null) {
            if (current == base) return true
            current = current.parentFile
        }
        return false
    }

    /**
     * A failed report leaves the saved file and the loaded event in place.
     */
    private suspend fun sendGameInstalled() {
        withIo {
            runCatching { repository.gameInstalled(gameInstalledLink) }
        }
    }

    /**
     * Carries the saved file's path to the screen; GameLoaded is its only case.
     */
    sealed class Event {
        data class GameLoaded(val filePath: String) : Event()
    }

}
