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

/** Splash (job 2) when application/main fails: three automatic tries, then "Try again". */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = AppRule { withInterstitial(); failRequests("application/main", 4) }
    private val compose = mainActivityRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun count() = app.server.requestCount("application/main")

    @Test
    fun afterThreeFailedTriesTryAgainReloadsAndOpensCategories() {
        // The third try goes out on the main looper alone; its failure and the progress bar's next tick then both
        // wait for the main thread, the failure first.
        compose.waitFor { count() == 1 }
        while (count() < 3) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        Thread.sleep(500)
        compose.waitForText("Try again")
        assertEquals(3, count())

        // A manual try that fails shows the button again at once, without automatic tries.
        compose.onNodeWithText("Try again").performClick()
        compose.waitFor { count() == 4 }
        compose.waitForText("Try again")

        compose.onNodeWithText("Try again").performClick()
        compose.waitForText("Best")
        compose.onAllNodesWithText("Try again").assertCountEquals(0)
        assertEquals(5, count())
    }
}
