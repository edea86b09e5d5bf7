/*
 * Robolectric UI tests for the Downloads screen, reached from a game's Install, together with
 * ComposeTestRule extensions and folder locations used by the tests. Tests download through
 * AppRule's server, whose chunk and response delays keep a download running long enough to be
 * observed or cancelled. They then check the file on disk, the text shown and the server's install
 * counter for game 1. That counter reads 940 when no download was reported, and it rises by one
 * per completed download: 941 after one and 942 after two.
 */
package com.zalrivo.cars.screens

import android.os.Environment
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zalrivo.cars.AppRule
import com.zalrivo.cars.domain.GameFileBusiness
import com.zalrivo.cars.mainActivityRule
import com.zalrivo.cars.ui.MainActivity
import com.zalrivo.cars.ui.screens.gameDetails.downloads.DownloadViewModel
import com.zalrivo.cars.ui.screens.gameDetails.downloads.state.FileToDownloadState
import com.zalrivo.cars.utils.getExternalFilesDirSafe
import com.zalrivo.cars.waitFor
import com.zalrivo.cars.waitForText
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Matches exactly the node with that semantics id, so a node picked by position from
 * fetchSemanticsNodes can be acted on.
 */
internal fun ComposeTestRule.byId(node: SemanticsNode) = onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id })

/** Opens [title]'s Downloads the way a user does: Categories → game → Install → the alert's Install. */
internal fun ComposeTestRule.openDownloads(title: String) {
    openGame(title)
    onNodeWithText("Install").performClick()
    // The alert adds a second Install node, and index 1 is taken to be the alert's, which comes
    // later in the tree than the game's button.
    waitFor { onAllNodesWithText("Install").fetchSemanticsNodes().size == 2 }
    onAllNodesWithText("Install")[1].performClick()
    // Instructions is shown on the Downloads screen, so its appearance shows that the screen has
    // opened.
    waitForText("Instructions")
}

/** Taps a file of Downloads, then [choice] ("Install in Minecraft" or "Save to device") in the alert. */
internal fun ComposeTestRule.download(file: String, choice: String) {
    // It waits for the row and then for the alert's choice, since each appears only after the
    // previous step.
    waitForText(file)
    onNodeWithText(file).performClick()
    waitForText(choice)
    onNodeWithText(choice).performClick()
}

/** The app's folder for "Install in Minecraft" and public Downloads for "Save to device". */
internal val appFolder get() = File(RuntimeEnvironment.getApplication().getExternalFilesDirSafe())
/**
 * Both folders are getters, so each use reads the directory anew.
 */
internal val publicDownloads: File get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

/** Downloads: "City Drift Circuit" (id 1, city_drift.mcworld) and "Desert Rally Track" (id 2, .mcworld + .zip). */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val app = AppRule()
    private val compose = mainActivityRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    // Back goes through the activity's OnBackPressedDispatcher on the UI thread, the same path a
    // system back takes.
    private fun pressBack() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun installOpensDownloadsWithTheGamesFilesAndVersions() {
        compose.openDownloads("Desert Rally Track")
        compose.onNodeWithText("Downloads").assertExists() // top bar
        compose.onNodeWithText("desert_rally.mcworld (0.3 MB)").assertExists()
        compose.onNodeWithText("Supported versions").assertExists()
        compose.onNodeWithText("1.20").assertExists()

        // a zip can only be saved to the device
        compose.download("desert_rally_pack.zip (0.3 MB)", "Save to device")
        compose.waitForText("Downloaded successfully!")
        // Save to device writes to public Downloads under the file's own name.
        assertTrue(File(publicDownloads, "desert_rally_pack.zip").exists())
        assertFalse(compose.exists("Open in Minecraft"))
    }

    @Test
    fun installInMinecraftDownloadsIntoTheAppFolderOnceThenDeletes() {
        val file = File(appFolder, "games/1/city_drift.mcworld")
        // Slows the transfer so that the Downloading… progress can be seen with a partial size.
        app.server.fileChunkDelayMs = 150
        compose.openDownloads("City Drift Circuit")
        compose.download("city_drift.mcworld (0.3 MB)", "Install in Minecraft")
        // A size of 0.1 or 0.2 MB shows the progress mid-download rather than only the final size.
        compose.waitFor { compose.exists("Downloading…") && (compose.exists("0.1 MB") || compose.exists("0.2 MB")) }

        compose.waitForText("File saved to: ${file.path}")
        // 300 × 1024 = 307200 bytes is the whole file, and the install counter has moved from 940
        // to 941.
        assertEquals(300 * 1024L, file.length())
        assertEquals(941L, app.server.installAmount(1))

        // marked downloaded: no size, a delete button; installing again opens the file without a download
        pressBack()
        // Once marked downloaded, the row shows no size. Installing again must neither request the
        // file again (the count stays 1) nor report another install (the counter stays 941).
        compose.download("city_drift.mcworld", "Install in Minecraft")
        compose.waitForText("File saved to: ${file.path}")
        assertEquals(1, app.server.requestCount("city_drift.mcworld"))
        assertEquals(941L, app.server.installAmount(1))

        pressBack()
        compose.waitForText("city_drift.mcworld")
        val row = compose.onNodeWithText("city_drift.mcworld").fetchSemanticsNode().boundsInRoot
        // The delete button is found by position: a clickable with no Text whose left edge is at
        // or right of the row's right edge, with 1 px slack, and whose top is above the row's
        // bottom. single fails unless exactly one node matches.
        compose.byId(compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().single {
            SemanticsProperties.Text !in it.config && it.boundsInRoot.left >= row.right - 1 && it.boundsInRoot.top < row.bottom
        }).performClick()
        // After deletion the row shows its size again and the file is gone.
        compose.waitForText("city_drift.mcworld (0.3 MB)")
        assertFalse(file.exists())
    }

    @Test
    fun saveToDeviceTakesAFreeName() {
        compose.openDownloads("City Drift Circuit")
        compose.download("city_drift.mcworld (0.3 MB)", "Save to device")
        compose.waitForText("File saved to: ${File(publicDownloads, "city_drift.mcworld").path}")
        pressBack()
        compose.download("city_drift.mcworld (0.3 MB)", "Save to device") // not marked downloaded: not in the app's folder
        // Because the name is taken, the second save adds _(1) before the extension.
        compose.waitForText("File saved to: ${File(publicDownloads, "city_drift_(1).mcworld").path}")

        assertEquals(300 * 1024L, File(publicDownloads, "city_drift_(1).mcworld").length())
        // Both saves report an install: 940 + 2 = 942.
        assertEquals(942L, app.server.installAmount(1))

        installMinecraft("application/mcworld") // the saved file opens through the FileProvider too
        val uri = compose.openInMinecraft()!!.data!!
        // The URI uses the app's FileProvider authority and ends with the saved file's name.
        assertEquals("com.zalrivo.cars.provider" to "city_drift_(1).mcworld", uri.authority to uri.lastPathSegment)
    }

    @Test
    @Config(qualifiers = "+ru") // the progress alert with the top bar's cancel
    fun cancelStopsTheDownloadAndRemovesThePartialFile() {
        val file = File(appFolder, "games/1/city_drift.mcworld")
        app.server.fileChunkDelayMs = 300
        compose.openDownloads("City Drift Circuit")
        compose.download("city_drift.mcworld (0.3 MB)", "Install in Minecraft")
        // It waits until bytes are on disk and two Cancel nodes exist; the topmost one by bounds,
        // the top bar's, is clicked next.
        compose.waitFor { file.length() > 0 && compose.onAllNodesWithText("Cancel").fetchSemanticsNodes().size == 2 }

        compose.byId(compose.onAllNodesWithText("Cancel").fetchSemanticsNodes().minBy { it.boundsInRoot.top }).performClick()
        // Cancelling must both remove the partial file and end the progress.
        compose.waitFor { !file.exists() && !compose.exists("Downloading…") }
        compose.onNodeWithText("city_drift.mcworld (0.3 MB)").assertExists()

        // a new download runs to the end; a cancelled one still running would count "installed" a second time
        compose.download("city_drift.mcworld (0.3 MB)", "Install in Minecraft")
        compose.waitForText("Download complete")
        // The counter reads 941 because only the completed download reported an install.
        assertEquals(941L, app.server.installAmount(1))
        assertEquals(300 * 1024L, file.length())
        compose.onNodeWithText("Continue").performClick()
        compose.waitForText("File saved to: ${file.path}")
    }

    @Test
    fun cancelWhileWaitingForTheServerStopsTheDownload() {
        val file = File(appFolder, "games/1/city_drift.mcworld")
        // The server holds its answer for 2 s, so the cancel lands before any byte arrives.
        app.server.fileResponseDelayMs = 2000
        compose.openDownloads("City Drift Circuit")
        compose.download("city_drift.mcworld (0.3 MB)", "Install in Minecraft")
        compose.waitFor { app.server.requestCount("city_drift.mcworld") == 1 }
        compose.onNodeWithText("Cancel").performClick()

        compose.waitFor { !compose.exists("Downloading…") }
        Thread.sleep(3000) // the server answers meanwhile: a download still running would save and report now
        assertFalse(file.exists())
        // The counter stays at 940 because no install was reported.
        assertEquals(940L, app.server.installAmount(1))
        compose.onNodeWithText("city_drift.mcworld (0.3 MB)").assertExists()
    }

    @Test
    fun failedInstalledReportKeepsTheDownloadedFile() {
        val file = File(appFolder, "games/1/city_drift.mcworld")
        // Only the installed report fails, and the file must still be saved in full.
        app.server.failRequests("games/1/installed", 1)
        compose.openDownloads("City Drift Circuit")
        compose.download("city_drift.mcworld (0.3 MB)", "Install in Minecraft")
        compose.waitForText("File saved to: ${file.path}")
        assertEquals(300 * 1024L, file.length())
    }

    @Test
    fun cancelStopsEveryRunningDownload() {
        compose.waitForText("Best")
        app.server.fileChunkDelayMs = 300
        val files = listOf("1/city_drift", "2/desert_rally").map {
            // File URLs are built from the server's base URL by replacing v2/ with the file path.
            // A base ending in v2/ yields …/api.gamefiles.example/games/1/city_drift.mcworld.
            GameFileBusiness(app.server.baseUrl.replace("v2/", "api.gamefiles.example/games/$it.mcworld"), 300 * 1024L, "mcworld")
        }
        val koin = GlobalContext.get()
        // The model is built directly, outside any screen, and its other two dependencies come
        // from Koin's global container.
        val model = DownloadViewModel(files, app.server.baseUrl + "games/1/installed", koin.get(), koin.get())
        files.forEach { model.loadFile(FileToDownloadState(it, false), appFolder.path, false, appFolder.path, false) }
        // These loadFile calls write into appFolder itself, so the files lie at its top level
        // rather than under games/<id>.
        val saved = listOf(File(appFolder, "city_drift.mcworld"), File(appFolder, "desert_rally.mcworld"))
        // Both files must be partly written so that the cancel reaches two running downloads.
        compose.waitFor { saved.all { it.length() > 0 } }

        model.cancelFileLoad()
        compose.waitFor { saved.none { it.exists() } }
        // The counter stays at 940 because neither cancelled download reported an install.
        assertEquals(940L, app.server.installAmount(1))
    }

    @Test
    fun instructionsOpenTheAddonsAndMapsScreens() {
        compose.openDownloads("City Drift Circuit")
        compose.onNodeWithText("Instructions").performClick()
        compose.waitForText("How to install add-ons")
        compose.onNodeWithText("How to install add-ons").performClick()
        compose.waitForText("Installing add-ons") // top bar
        compose.onNodeWithText("2. Minecraft starts and imports the add-on", substring = true).assertExists()

        pressBack()
        compose.waitForText("How to install maps")
        compose.onNodeWithText("How to install maps").performClick()
        compose.waitForText("Installing maps")
        compose.onNodeWithText("3. Tap Play", substring = true).assertExists()
    }
}
