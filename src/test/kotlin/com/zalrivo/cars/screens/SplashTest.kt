package com.zalrivo.cars.screens

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zalrivo.cars.AppRule
import com.zalrivo.cars.mainActivityRule
import com.zalrivo.cars.AppRule.Companion.withInterstitial
import com.zalrivo.cars.ui.MainActivity
import com.zalrivo.cars.waitFor
import com.zalrivo.cars.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Splash when application/main fails: three automatic tries, then "Try again". */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = AppRule {
        withInterstitial()
        failRequests("application/main", 4)
        failurePermits.drainPermits()
        failurePermits.release(2) // the first two failures come at once, the others when let go
    }
    private val compose = mainActivityRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun count() = app.server.requestCount("application/main")

    /**
     * Lets the held failure of try [n] go once the main thread has run the progress bar's last tick, then rests the
     * main thread while the failure and the next tick arrive, the failure first, as they can on a device.
     */
    private fun failureReachesAWaitingMainThread(n: Int) {
        compose.waitFor { count() == n }
        ShadowLooper.idleMainLooper()
        app.server.failurePermits.release()
        Thread.sleep(500)
    }

    @Test
    fun afterThreeFailedTriesTryAgainReloadsAndOpensCategories() {
        failureReachesAWaitingMainThread(3)
        compose.waitForText("Try again")
        assertEquals(3, count())

        // A manual try that fails shows the button again at once, without automatic tries.
        compose.onNodeWithText("Try again").performClick()
        failureReachesAWaitingMainThread(4)
        compose.waitForText("Try again")

        compose.onNodeWithText("Try again").performClick()
        compose.waitForText("Best")
        compose.onAllNodesWithText("Try again").assertCountEquals(0)
        assertEquals(5, count())
    }
}
