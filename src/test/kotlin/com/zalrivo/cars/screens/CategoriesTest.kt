/*
 * Robolectric UI tests for the categories start screen, opened on its first category, Car maps,
 * and driven through MainActivity with AppRule's server. They switch the Best, New and Popular
 * tabs and check the games' order by vertical position. They follow See all, a start category and
 * a game card to the next screen, checking its top bar title and the requests the server counted.
 * A tablet-sized run checks that the other start categories each appear once.
 */
package com.zalrivo.cars.screens

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.zalrivo.cars.AppRule
import com.zalrivo.cars.ui.MainActivity
import com.zalrivo.cars.waitFor
import com.zalrivo.cars.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Categories on the catalogue's first start category "Car maps" (7 games) and the others. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Returns the top edge of the single node containing text; it fails if none or several match.
     * A smaller value is higher on screen, so top(a) < top(b) means a is listed before b.
     */
    private fun top(text: String) = compose.onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot.top

    /**
     * The scroll goes to any node with the text, but the click needs the clickable one, since a
     * non-clickable node may share it.
     */
    private fun scrollAndClick(text: String) {
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        compose.onNode(hasText(text) and hasClickAction()).performClick()
    }

    /** Categories has left (no "See all") and [text] is shown. */
    private fun waitForNextScreenWith(text: String) = compose.waitFor {
        // This is true only once See all is gone, meaning the categories screen has been left, and
        // some node contains text.
        compose.onAllNodesWithText("See all").fetchSemanticsNodes().isEmpty() &&
            compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun groupTabSwitchesTheGamesShownInTheGroupsOrder() {
        compose.waitForText("Drag Strip Quarter Mile", substring = true)
        assertTrue(top("Drag Strip Quarter Mile") < top("City Drift Circuit")) // best: most likes first

        compose.onNodeWithText("New").performClick()
        // waitFor is used rather than an assertion because the list is reordered only after the
        // tab's data arrives.
        compose.waitFor { top("Parking Lot Challenge") < top("Offroad Canyon") } // new: latest first

        compose.onNodeWithText("Popular").performClick()
        compose.waitFor { top("Desert Rally Track") < top("City Drift Circuit") } // popular: most installs first
    }

    @Test
    fun seeAllOpensTheCategoryGamesInTheChosenGroup() {
        compose.waitForText("Best")
        compose.onNodeWithText("Popular").performClick()
        compose.waitFor { top("Desert Rally Track") < top("City Drift Circuit") }
        scrollAndClick("See all")

        waitForNextScreenWith("Desert Rally Track")
        compose.onNode(hasText("Car maps") and !hasClickAction()).assertExists() // top bar title
        // See all must carry the chosen group, so the next screen asks for category 1's games once
        // with orderBy=popular and lists them in that order.
        assertEquals(1, app.server.requestCount("categories/1/games"))
        assertEquals(1, app.server.requestCount("orderBy=popular"))
        assertTrue(top("Desert Rally Track") < top("City Drift Circuit"))
    }

    @Test
    fun startCategoryOpensItsGames() {
        compose.waitForText("Best")
        scrollAndClick("Car add-ons")

        waitForNextScreenWith("Sports Car Pack")
        compose.onNode(hasText("Car add-ons") and !hasClickAction()).assertExists()
        // Car add-ons is category 2 on the server; a single request shows that the screen loaded
        // that category.
        assertEquals(1, app.server.requestCount("categories/2/games"))
    }

    @Test
    fun gameOpensItsDetailsWithItsTitleInTheTopBar() {
        compose.waitForText("Drag Strip Quarter Mile", substring = true)
        compose.onNodeWithText("Drag Strip Quarter Mile", substring = true).performClick()

        // Opening Drag Strip Quarter Mile requests its details from games/5.
        compose.waitFor { app.server.requestCount("games/5") == 1 }
        waitForNextScreenWith("Drag Strip Quarter Mile")
        compose.onNodeWithText("Drag Strip Quarter Mile").assertExists() // only the top bar's text is exactly the title
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun tabletShowsEachOtherStartCategoryOnceWithItsOwnBanner() {
        compose.waitForText("Best")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Car add-ons"))
        // Three more swipes bring the rows past Car add-ons into view. Waiting for category 3's
        // banner image shows they were composed before the counts are taken.
        repeat(3) { compose.onNode(hasScrollToNodeAction()).performTouchInput { swipeUp() } }
        compose.waitFor { app.server.requestCount("images/category_3.png") > 0 }

        // These are exact-text counts, so each category name must appear once in the whole tree.
        assertEquals(1, compose.onAllNodesWithText("Car add-ons").fetchSemanticsNodes().size)
        assertEquals(1, compose.onAllNodesWithText("Racing").fetchSemanticsNodes().size) // beside Car add-ons, not again below
    }
}
