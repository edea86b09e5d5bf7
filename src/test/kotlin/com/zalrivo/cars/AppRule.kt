package com.zalrivo.cars

import android.provider.Settings
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.zalrivo.cars.di.NetworkModule
import com.zalrivo.cars.ui.MainActivity
import io.appmetrica.analytics.AppMetrica
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLooper
import stubs.api.ApiServer

/**
 * The host's part for one test: the API replacement on 127.0.0.1 behind the base-URL setting and the device's
 * ANDROID_ID, set up before MainActivity starts; Koin is stopped afterwards.
 */
class AppRule(private val configure: ApiServer.() -> Unit = { withInterstitial() }) : ExternalResource() {
    lateinit var server: ApiServer

    override fun before() {
        server = ApiServer.start().apply(configure)
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl)
        Settings.Secure.putString(
            ApplicationProvider.getApplicationContext<App>().contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID
        )
        AppMetrica.events.clear()
    }

    override fun after() {
        stopKoin()
        server.stop()
    }

    companion object {
        const val DEVICE_ID = "device-0001"

        /**
         * Settings with the interstitial on: the splash waits for it up to 10 s, so tests that don't test ads being
         * off use these to get past the splash as soon as the ad has loaded.
         */
        fun ApiServer.withInterstitial() {
            settings["isAdsActive"] = true
            settings["applovinInterUid"] = "inter-unit"
            settings["yaInterUid"] = "inter-unit"
        }
    }
}



/**
 * Waits while the device's clock runs: Robolectric's main looper only moves its time on when told, so each poll lets
 * 100 ms of device time pass.
 */
fun ComposeTestRule.waitFor(timeoutMs: Long = 30_000, condition: () -> Boolean) = waitUntil(timeoutMs) {
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    condition()
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 30_000) =
    waitFor(timeoutMs) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/**
 * MainActivity under the compose rule. Compose's default test dispatcher would recompose on whichever thread changed
 * the state (a download's progress comes from an IO thread); with this one, as on a device, recomposition runs on the
 * main thread. Tests that scroll lazy lists keep Compose's default: under this one performScrollToNode can spin.
 */
@OptIn(ExperimentalTestApi::class, ExperimentalCoroutinesApi::class)
fun mainActivityRule() = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())
