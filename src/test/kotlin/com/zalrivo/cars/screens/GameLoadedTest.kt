/*
 * Checks "Open in Minecraft" for the saved file of "City Drift Circuit": openInMinecraft resets
 * external storage and the FileProvider, then taps the button and reads the next started activity.
 * With no activity for the type, the app shows its dialog and starts nothing. Once
 * installMinecraft registers a VIEW filter for application/mcworld, the intent carries a content
 * URI of the provider and a read grant.
 */
package com.zalrivo.cars.screens

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import com.zalrivo.cars.AppRule
import com.zalrivo.cars.mainActivityRule
import com.zalrivo.cars.ui.MainActivity
import com.zalrivo.cars.waitFor
import com.zalrivo.cars.waitForText
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** The device's part: Minecraft's activity that opens [mime] files (without it, starting the intent fails). */
internal fun installMinecraft(mime: String) = RuntimeEnvironment.getApplication().let { app ->
    val component = ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity")
    // Adding the activity alone does not make it answer a VIEW intent; intent matching checks the
    // filter, with its default category and MIME type.
    shadowOf(app.packageManager).addActivityIfNotPresent(component)
    shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        addDataType(mime)
    })
}

/**
 * Taps "Open in Minecraft" and returns the intent the app started, or null. First the device's part: public Downloads
 * under the external storage root (Robolectric keeps them apart) and the app's FileProvider fresh, as on a process start.
 */
internal fun ComposeTestRule.openInMinecraft(): Intent? {
    val app = RuntimeEnvironment.getApplication()
    // The parent of publicDownloads becomes the external storage root, so the app's public
    // Downloads path lies under it.
    ShadowEnvironment.setExternalStorageDirectory(publicDownloads.parentFile!!.toPath())
    Robolectric.buildContentProvider(FileProvider::class.java)
        .create(app.packageManager.resolveContentProvider("com.zalrivo.cars.provider", PackageManager.GET_META_DATA)!!)
    // With this set, starting an intent that no activity resolves throws
    // ActivityNotFoundException, as on a device, instead of only being recorded.
    shadowOf(app).checkActivities(true)
    shadowOf(app).clearNextStartedActivities()
    onNodeWithText("Open in Minecraft").performClick()
    // Lets the main looper run the work queued by the click before nextStartedActivity is read.
    waitForIdle()
    return shadowOf(app).nextStartedActivity
}

/** Game loaded after "Install in Minecraft" of "City Drift Circuit" (city_drift.mcworld). */
@RunWith(RobolectricTestRunner::class)
class GameLoadedTest {
    private val app = AppRule()
    private val compose = mainActivityRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun openInMinecraftSendsTheFileOrSaysMinecraftIsMissing() {
        compose.openDownloads("City Drift Circuit")
        compose.download("city_drift.mcworld (0.3 MB)", "Install in Minecraft")
        compose.waitForText("File saved to: ${File(appFolder, "games/1/city_drift.mcworld").path}")

        assertNull(compose.openInMinecraft())
        compose.waitForText("Minecraft is not installed. Install Minecraft and try again.")
        compose.onNodeWithText("OK").performClick()
        compose.waitFor { !compose.exists("Minecraft is not installed. Install Minecraft and try again.") }

        installMinecraft("application/mcworld")
        val intent = compose.openInMinecraft()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The URI is the provider's authority, then the app_files path name, then the file's path
        // inside the app folder.
        assertEquals("content://com.zalrivo.cars.provider/app_files/games/1/city_drift.mcworld", intent.data.toString())
        assertEquals("application/mcworld", intent.type)
        // The mask keeps only the read-grant bit, so other flags the app adds do not affect the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
