package com.zalrivo.cars.host

import android.graphics.Bitmap
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ApplicationProvider
import com.zalrivo.cars.App
import com.zalrivo.cars.di.NetworkModule
import com.zalrivo.cars.ui.MainActivity
import com.zalrivo.cars.ui.navigation.MainDestination
import io.appmetrica.analytics.AppMetrica
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.api.ApiServer

/**
 * The start command (README): Robolectric is the Android host. It does the device's part only: the API replacement on
 * 127.0.0.1 behind the base-URL setting, the device's ANDROID_ID, then App from the manifest and MainActivity; the app
 * itself loads its settings on the splash and opens Categories. Saves target/start-screen.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private lateinit var server: ApiServer
    private val host = object : ExternalResource() {
        override fun before() {
            server = ApiServer.start()
            System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl)
            val app = ApplicationProvider.getApplicationContext<App>()
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-0001")
        }

        override fun after() = server.stop()
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    @Test
    fun start() {
        // Categories is reached when the app reports that screen as opened and has drawn its list.
        compose.waitUntil(40_000) { passDeviceTime(); onCategories() && texts().size > 4 }
        repeat(20) { passDeviceTime() }
        compose.waitForIdle()
        val bitmap = compose.activity.window.decorView.drawToBitmap(Bitmap.Config.ARGB_8888)
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        println("Texts on the screen:")
        texts().forEach { println("  $it") }
    }

    /** Robolectric's main looper clock only moves when told: let 100 ms of device time pass. */
    private fun passDeviceTime() = ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

    private fun onCategories() = AppMetrica.events.any { it.endsWith(MainDestination.Categories.route) }

    private fun texts() = texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { texts(it) }
}
