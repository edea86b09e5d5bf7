/*
 * Robolectric tests of the app shell with the default AppRule settings: bottom bar navigation, top
 * bar back, back press on an alert, the restart through the splash when the ad manager has lost
 * its settings, and start-up state. Checks count nodes by text, because one label can appear
 * twice, for example as a tab label and a top bar title. Every step waits through waitFor so the
 * main looper moves on.
 */
package com.zalrivo.cars

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.applovin.mediation.ads.MaxInterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.zalrivo.cars.managers.AdManager
import com.zalrivo.cars.managers.AdManagerImpl
import com.zalrivo.cars.ui.MainActivity
import io.appmetrica.analytics.AppMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val app = AppRule()
    private val compose = mainActivityRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Returns 0 when nothing matches instead of failing, so it can be polled while a screen
     * appears or disappears.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun tab(label: String) = compose.onNode(hasText(label) and hasClickAction()).performClick()

    // The top bar's back arrow: the clickable node nearest the top left corner.
    private fun topBarBack() = compose.onAllNodes(hasClickAction()).run {
        get(fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.run { top + left } }.index).performClick()
    }

    /**
     * Goes through the activity's OnBackPressedDispatcher on the UI thread, the same path a system
     * back press takes.
     */
    private fun pressBack() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    private fun openFirstGame() {
        compose.waitForText("Best")
        // The title can match more than one node, so the first is clicked.
        compose.onAllNodesWithText("City Drift Circuit").onFirst().performClick()
        compose.waitForText("Install")
    }

    @Test
    fun bottomBarOpensEachScreenAndTopBarBackReturns() {
        openFirstGame()
        topBarBack()
        compose.waitFor { count("Best") > 0 && count("Install") == 0 }

        tab("All categories")
        compose.waitFor { count("All categories") == 2 && count("Car maps") == 1 } // tab label and top bar title
        compose.onNodeWithText("Car maps").performClick()
        compose.waitForText("Popular")
        topBarBack()
        // Popular gone means the category page closed; two All categories nodes mean the
        // categories list is back.
        compose.waitFor { count("Popular") == 0 && count("All categories") == 2 }

        tab("Favourites")
        compose.waitFor { count("Favourites") == 2 } // the bar's label and the top bar's title
        tab("Feedback")
        compose.waitForText("Write to us")
        tab("Categories")
        compose.waitFor { count("Best") > 0 && count("Write to us") == 0 }
        assertTrue(AppMetrica.events.containsAll(listOf("Открыт экран - main/favorites", "Открыт экран - main/feedback")))
    }

    @Test
    fun alertHidesOnBack() {
        openFirstGame()
        compose.onNodeWithText("Install").performClick()
        compose.waitFor { count("Install") == 2 } // the alert's own Install button over the page's
        pressBack()
        compose.waitFor { count("Install") == 1 } // hidden, still on the game's page
    }

    @Test
    fun resumeAfterAdsLostTheirSettingsRestartsAtSplash() {
        compose.waitForText("Best")
        val scenario = compose.activityRule.scenario
        // Stopping the activity first lets the AdManager be replaced while no activity is resumed.
        scenario.moveToState(Lifecycle.State.CREATED)
        // A process restarted in the background: the activity's saved state still holds the loaded settings,
        // the new process's AdManager has not had them yet (its ad SDK is up, as App.onCreate does).
        GlobalContext.get().declare<AdManager>(AdManagerImpl(ApplicationProvider.getApplicationContext()).apply {
            isAdsInitialized = true
            loadAllAds()
        })
        // recreate builds a new activity from the saved state, which then meets the replaced
        // manager.
        scenario.recreate()
        scenario.moveToState(Lifecycle.State.RESUMED)

        // Two splash events: the first launch and the restart.
        compose.waitFor { AppMetrica.events.count { it == "Открыт экран - splash" } == 2 }
        assertTrue(AppMetrica.events.any { it.startsWith("Ручной перезапуск приложения: adManagerIsInitByApi: false") })
        // After the restart's splash, the API's settings reach the new manager and the categories
        // show again.
        compose.waitFor { GlobalContext.get().get<AdManager>().isInitializedByApi && count("Best") > 0 }
    }

    @Test
    fun appStartForcesLightModeAndStartsAppLovinForEnglish() {
        MaxInterstitialAd.shown.clear()
        InterstitialAd.shown.clear()
        compose.waitForText("Best")
        // The default night mode is MODE_NIGHT_NO once the app has started.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // AppLovin's initialisation callback made the ads ready, so the first interstitial came through MAX.
        compose.waitFor { MaxInterstitialAd.shown.isNotEmpty() }
        assertTrue(GlobalContext.get().get<AdManager>().isAdsInitialized)
        // No Yandex interstitial was shown alongside the MAX one.
        assertEquals(listOf<String>(), InterstitialAd.shown)
    }
}
