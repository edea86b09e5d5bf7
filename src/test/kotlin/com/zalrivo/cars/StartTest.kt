/*
 * Smoke test: with the default AppRule settings, the app gets past the splash to the categories
 * and shows a game title from the API replacement.
 */
package com.zalrivo.cars

import androidx.compose.ui.test.onNodeWithText
import com.zalrivo.cars.ui.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = AppRule()
    private val compose = mainActivityRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun startsAndReachesCategories() {
        compose.waitForText("Best")
        // Substring matching accepts the title inside a longer text.
        compose.onNodeWithText("City Drift Circuit", substring = true).assertExists()
    }
}
