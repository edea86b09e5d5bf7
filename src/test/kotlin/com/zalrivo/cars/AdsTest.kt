/*
 * Robolectric tests that run MainActivity against the API replacement and check which ads the app
 * requests, shows and reports. Each test's server settings come from the AppRule lambda, which
 * reads the running test's name, so the rule chain applies TestName first, then AppRule, then the
 * compose rule that launches the activity. Tests clear the shown and destroyed lists on the ad
 * classes, wait on the UI with waitFor so the main looper moves on, and then compare those lists
 * and AppMetrica's recorded events. INTERVAL_S links the server's interstitial interval to the
 * sleeps that cross it.
 */
package com.zalrivo.cars

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.yandex.mobile.ads.appopenad.AppOpenAd
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.zalrivo.cars.AppRule.Companion.withInterstitial
import com.zalrivo.cars.managers.AdManager
import com.zalrivo.cars.managers.AdManagerImpl
import com.zalrivo.cars.ui.MainActivity
import io.appmetrica.analytics.AppMetrica
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.api.ApiServer

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val name = TestName()
    /**
     * The lambda runs in AppRule.before, when TestName already holds the method name. A method
     * whose name starts with "noAd" gets isAdsActive false. The line overrides the true that
     * withInterstitial set only because it comes after that call.
     */
    private val app = AppRule {
        withInterstitial()
        settings["isAdsActive"] = !name.methodName.startsWith("noAd")
        // The interval is in seconds, the same unit the Thread.sleep calls below convert to
        // milliseconds.
        settings["showInterTime"] = INTERVAL_S
        // Turns on every native and open-ad switch and sets both networks' open and native unit
        // ids.
        enableAll()
    }
    private val compose = mainActivityRule()

    /**
     * The name rule must be outermost so the configure lambda sees the method name. The app rule
     * wraps the compose rule so the server and base-URL property exist before MainActivity starts.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(name).around(app).around(compose)

    /**
     * Keys are built per network prefix. For example, "applovin" gives applovinOpenUid and
     * applovinNativeUid, with the unit names that revenue() and adTitles() match on.
     */
    private fun ApiServer.enableAll() {
        listOf("isNativeEnabled", "isOpenEnabled", "isNativeEnabledOnLists", "isNativeEnabledOnAlerts").forEach { settings[it] = true }
        listOf("applovin", "ya").forEach {
            settings["${it}OpenUid"] = "open-unit"
            settings["${it}NativeUid"] = "native-unit"
        }
    }

    /**
     * These lists are reached through the classes, not an instance, and neither rule resets them,
     * so tests that inspect them clear them first. MaxNativeAdLoader.destroyed is included so
     * flatten() in the no-ads test also covers destroyed loaders.
     */
    private val shownLists = listOf(
        MaxInterstitialAd.shown, MaxAppOpenAd.shown, InterstitialAd.shown, AppOpenAd.shown, NativeAd.shown,
        MaxNativeAdLoader.destroyed
    )

    /**
     * Depth-first walk from the window's decor view: the root first, then each child's subtree. A
     * view that is not a ViewGroup ends the recursion with an empty list.
     */
    private fun views(root: View = compose.activity.window.decorView): List<View> =
        listOf(root) + ((root as? ViewGroup)?.children?.flatMap { views(it) }?.toList() ?: emptyList())

    /** Native ads on screen: the network's ad views, and the stand-in ads' titles drawn in them. */
    private inline fun <reified T : View> adViews() = views().filterIsInstance<T>().filter { it.isAttachedToWindow }
    /**
     * Counts only attached TextViews whose text equals the native unit's title exactly.
     */
    private fun adTitles() = views().filterIsInstance<TextView>().count { it.text == "Ad native-unit" && it.isAttachedToWindow }

    /**
     * Requiring a click action picks the bottom bar item, not a top bar title that shows the same
     * text.
     */
    private fun tab(label: String) = compose.onNode(hasText(label) and hasClickAction()).performClick()

    /**
     * The amount, currency and precision are fixed in the expected text, so only network, type and
     * unit vary between checks.
     */
    private fun revenue(network: String, type: String, unit: String) =
        AppMetrica.events.count { it == "AdRevenue: 0.001 USD, network $network, type $type, unit $unit, precision estimated" }

    @Test
    fun interstitialOnFirstCategoriesThenOnlyAfterTheInterval() {
        shownLists.forEach { it.clear() }
        compose.waitForText("Best")
        val adManager = GlobalContext.get().get<AdManager>()
        // Waiting for isInterLoaded as well means the next interstitial is ready, so a later
        // screen change past the interval can show it straight away.
        compose.waitFor { MaxInterstitialAd.shown.size == 1 && adManager.isInterLoaded() } // the next one is ready
        assertEquals(1, AppMetrica.events.count { it == "Показан интер" })
        assertEquals(1, revenue("AppLovin", "INTERSTITIAL", "inter-unit"))

        tab("Feedback") // a new screen within the interval
        // Waiting for the feedback screen event shows the navigation happened, so the unchanged
        // count proves the interval held the ad back.
        compose.waitFor { "Открыт экран - main/feedback" in AppMetrica.events }
        assertEquals(1, MaxInterstitialAd.shown.size)

        Thread.sleep(INTERVAL_S * 1000L) // the app measures the interval on the wall clock
        tab("Favourites")
        // Favourites is opened only after the full interval has passed, so this switch may show
        // the second interstitial.
        compose.waitFor { MaxInterstitialAd.shown.size == 2 }
        assertEquals(2, AppMetrica.events.count { it == "Показан интер" })
        assertTrue("Открыт экран - main/favorites" in AppMetrica.events)
    }

    @Test
    fun interstitialShowsOnTheActivityThatReplacedADestroyedOne() {
        shownLists.forEach { it.clear() }
        compose.waitForText("Best")
        compose.waitFor { MaxInterstitialAd.shown.size == 1 }
        // Recreation replaces the activity. The second show below checks that the ad manager uses
        // the new activity, not the destroyed one.
        compose.activityRule.scenario.recreate() // as on rotation
        compose.waitForText("Best")

        Thread.sleep(INTERVAL_S * 1000L)
        tab("Favourites")
        // The wait sits between the two tab switches, so the switch to Feedback finds an
        // interstitial loaded before the second show is expected.
        compose.waitFor { GlobalContext.get().get<AdManager>().isInterLoaded() }
        tab("Feedback")
        compose.waitFor { MaxInterstitialAd.shown.size == 2 }
    }

    @Test
    @OptIn(ExperimentalCoroutinesApi::class)
    fun nativeAdWaitsForTheSettingsWhenTheSdkIsReadyFirst() {
        compose.waitForText("Best")
        // A fresh manager with isAdsInitialized set counts its SDK as ready while it has received
        // no settings.
        val manager = AdManagerImpl(compose.activity).apply { isAdsInitialized = true }
        // The call runs on the main dispatcher, which under Robolectric only advances as the main
        // looper is idled.
        val ad = CoroutineScope(Dispatchers.Main).async { manager.getNativeAd() }
        // One second of looper time lets the coroutine run as far as it can. It is still
        // incomplete afterwards, so it is suspended waiting for settings.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(ad.isCompleted)

        // The only non-empty string argument is the native unit. After initialize and loadAllAds
        // the suspended getNativeAd can complete.
        manager.initialize(true, true, false, INTERVAL_S, "", "", "", "", "", "native-unit", "", "", "")
        manager.loadAllAds()
        compose.waitFor { ad.isCompleted }
        assertTrue(ad.getCompleted() is MaxNativeAdView)
    }

    @Test
    fun openAdOnEveryStart() {
        shownLists.forEach { it.clear() }
        compose.waitForText("Best")
        compose.waitFor { GlobalContext.get().get<AdManager>().isOpenLoaded() }
        assertEquals(listOf<String>(), MaxAppOpenAd.shown) // the first start came before the settings
        // Each pass stops the activity and resumes it, as when the user leaves and returns. Pass 0
        // waits for 1 shown open ad and pass 1 for 2, each time also for the next open ad to be
        // loaded before the next pass.
        repeat(2) { start ->
            compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
            compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
            compose.waitFor { MaxAppOpenAd.shown.size == start + 1 && GlobalContext.get().get<AdManager>().isOpenLoaded() }
        }
        // One revenue event per open ad shown in the loop.
        assertEquals(2, revenue("AppLovin", "OTHER", "open-unit"))
    }

    /** Categories' list ad, then a game's Install alert with its own ad; [adViewsOnScreen] counts the network's ad views. */
    private fun nativeAdsInListAndAlert(adViewsOnScreen: () -> Int) {
        compose.waitForText("Best")
        // Both counts must reach 1: the network's ad view and the title drawn in it.
        compose.waitFor { adViewsOnScreen() == 1 && adTitles() == 1 }
        assertTrue("Native: screen - CategoriesScreenNew" in AppMetrica.events)

        // The title can match several nodes, so the first one is clicked.
        compose.onAllNodesWithText("City Drift Circuit").onFirst().performClick()
        compose.waitForText("Install")
        // Opening the game page takes the list's ad view off screen, so the count drops to 0
        // before the alert adds its own.
        compose.waitFor { adViewsOnScreen() == 0 }
        compose.onNodeWithText("Install").performClick()
        compose.waitFor { adViewsOnScreen() == 1 && adTitles() == 1 }
        assertTrue("Native: screen - GameDetailsScreen - alert {gameId=1}" in AppMetrica.events)
    }

    @Test
    fun nativeAdsThroughMaxViewsInEnglish() {
        shownLists.forEach { it.clear() }
        nativeAdsInListAndAlert { adViews<MaxNativeAdView>().size }
        // At least 2 rather than exactly 2, because MAX reports on every load and more than the
        // two displayed ads may load.
        assertTrue(revenue("AppLovin", "NATIVE", "native-unit") >= 2) // reported on load
        assertEquals(listOf<String>(), NativeAd.shown)
    }

    @Test
    @Config(qualifiers = "ru-w360dp-h800dp")
    fun nativeAdsThroughYandexBindingInRussian() {
        // Checks that the qualifier really switched the default locale before anything depends on
        // it.
        assertEquals("ru", Locale.getDefault().language)
        shownLists.forEach { it.clear() }
        nativeAdsInListAndAlert { adViews<NativeAdView>().size }
        assertEquals(2, NativeAd.shown.size) // bound in the list and in the alert
        assertEquals(2, revenue("Yandex", "NATIVE", "native-unit")) // reported on impression
        // Yandex's MobileAds.initialize made the ads ready: the interstitial came through Yandex, none through MAX.
        assertEquals("inter-unit", InterstitialAd.shown.firstOrNull())
        // Both MAX lists are empty, so no interstitial was shown and no native loader was
        // destroyed through MAX.
        assertEquals(listOf<String>(), MaxInterstitialAd.shown + MaxNativeAdLoader.destroyed)
    }

    @Test
    fun noAdIsRequestedWhenAdsAreOff() {
        shownLists.forEach { it.clear() }
        compose.waitForText("Best")
        compose.onAllNodesWithText("City Drift Circuit").onFirst().performClick()
        compose.waitForText("Install")
        compose.onNodeWithText("Install").performClick()
        // Two Install nodes mean the alert is open, the point where a native ad would otherwise be
        // requested.
        compose.waitFor { compose.onAllNodesWithText("Install").fetchSemanticsNodes().size == 2 }
        // A stop and resume, the moment an open ad would otherwise be shown.
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)

        val adManager = GlobalContext.get().get<AdManager>()
        assertFalse(adManager.isInterLoaded() || adManager.isOpenLoaded())
        // Counts all three kinds of on-screen native ad: titles, MAX views and Yandex views.
        assertEquals(0, adTitles() + adViews<MaxNativeAdView>().size + adViews<NativeAdView>().size)
        assertEquals(listOf<String>(), shownLists.flatten())
        // Only revenue events and the interstitial-shown event are checked; screen events are
        // still expected.
        assertEquals(listOf<String>(), AppMetrica.events.filter { it.startsWith("AdRevenue") || it == "Показан интер" })
    }

    private companion object {
        /**
         * Seconds; the interval tests sleep this long on the wall clock.
         */
        const val INTERVAL_S = 5
    }
}
