/*
 * Robolectric UI tests for the Favourites screen, run with native graphics so the screen can be
 * checked as real pixels. One test likes a game on its details screen and opens it again from
 * Favourites. The other fails the first favorites request, retries, and looks for the empty
 * picture.
 */
package com.zalrivo.cars.screens

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.drawToBitmap
import com.zalrivo.cars.AppRule
import com.zalrivo.cars.mainActivityRule
import com.zalrivo.cars.ui.MainActivity
import com.zalrivo.cars.waitFor
import com.zalrivo.cars.waitForText
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Favourites: the device's liked games from links.getFavorite. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavoritesTest {
    private val app = AppRule()
    private val compose = mainActivityRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Requiring a click action picks the entry that opens the screen and excludes any
     * non-clickable Favourites title.
     */
    private fun openFavourites() = compose.onNode(hasText("Favourites") and hasClickAction()).performClick()

    @Test
    fun favouritesListTheLikedGamesThatOpenTheirDetails() {
        compose.openGame("City Drift Circuit")
        compose.star().performClick()
        // The star's like reaches the server, where game 1's like count becomes 121.
        compose.waitFor { app.server.likeAmount(1) == 121L }

        openFavourites()
        compose.waitFor { compose.onAllNodes(card("City Drift Circuit", "city_drift")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(card("City Drift Circuit", "city_drift")).performClick()
        // A second games/1 request shows that the details were opened again from the card.
        compose.waitFor { app.server.requestCount("games/1") == 2 }
        compose.waitForText("Install")
    }

    @Test
    fun favouritesReloadAfterAnErrorAndShowTheEmptyPicture() {
        // Only the first favorites request fails, so the retry can load.
        app.server.failRequests("favorites", 1)
        compose.waitForText("Best")
        openFavourites()
        compose.waitForText("Try again")
        compose.onNodeWithText("Try again").performClick()

        compose.waitFor { app.server.requestCount("favorites") == 2 && !compose.exists("Try again") }
        compose.waitFor { // the empty picture (a purple ellipse) in the middle of the screen
            // Scans the vertical centre column for a pixel of exactly that colour, and waitFor
            // retries until drawing catches up.
            compose.activity.window.decorView.drawToBitmap().let { bitmap ->
                (0 until bitmap.height).any { bitmap.getPixel(bitmap.width / 2, it) == 0xFF8E24AA.toInt() }
            }
        }
        // Nothing was liked in this test, so the list shows no game.
        assertFalse(compose.exists("City Drift Circuit"))
    }
}
