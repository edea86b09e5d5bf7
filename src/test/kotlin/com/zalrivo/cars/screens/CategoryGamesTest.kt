/*
 * Robolectric UI tests for a category's games list, opened from the categories screen. AppRule
 * sets up an interstitial, and for tests named nativeAd… it also enables native ads in lists. The
 * tests cover paging as the list is swiped and reloading in another order from a tab. They also
 * cover the error and retry path, narrowing by type through a drop-down, switching category from
 * the top bar, a native ad below the first row, and the drop-down anchors' contrast in rendered
 * pixels. Drop-downs are opened with pick, and app.server's request counts show which pages and
 * orders were fetched.
 */
package com.zalrivo.cars.screens

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.zalrivo.cars.AppRule
import com.zalrivo.cars.AppRule.Companion.withInterstitial
import com.zalrivo.cars.ui.MainActivity
import com.zalrivo.cars.waitFor
import com.zalrivo.cars.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Category games, opened from Categories: "Car maps" has 7 games (pages of 4), "Racing" 5 of three types.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryGamesTest {
    private val name = TestName()
    /**
     * The block reads name.methodName, so it relies on TestName having recorded the running test;
     * the chain below makes name the outermost rule.
     */
    private val app = AppRule {
        withInterstitial()
        if (name.methodName.startsWith("nativeAd")) {
            // Only tests whose names begin with nativeAd enable native ads in lists and give them
            // a unit id.
            listOf("isNativeEnabled", "isNativeEnabledOnLists").forEach { settings[it] = true }
            settings["applovinNativeUid"] = "native-unit"
        }
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(name).around(app).around(compose)

    /**
     * Counts MaxNativeAdView instances attached to the window by walking the view tree from the
     * decor view. A view that is not a ViewGroup adds nothing below itself, and an ad view nested
     * inside another is counted as well.
     */
    private fun adViews(root: View = compose.activity.window.decorView): Int =
        (if (root is MaxNativeAdView && root.isAttachedToWindow) 1 else 0) + ((root as? ViewGroup)?.children?.sumOf { adViews(it) } ?: 0)

    /**
     * Unlike onNodeWithText, this doesn't fail on zero or several matches, so it can serve as a
     * waitFor condition.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun top(text: String) = compose.onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot.top

    /** A clickable whose only text is [text]: a tab or a drop-down's anchor, not a game card. */
    private fun only(text: String) =
        SemanticsMatcher.expectValue(SemanticsProperties.Text, listOf(AnnotatedString(text))) and hasClickAction()

    private fun pick(anchor: String, item: String) {
        compose.onNode(only(anchor)).performClick()
        // The item is looked for only inside a popup, because the anchor and list cells can have
        // the same text outside it. For example, pick("Maps", "All") clicks the Maps anchor and
        // then the popup's All.
        compose.waitFor { compose.onAllNodes(hasText(item) and hasAnyAncestor(isPopup())).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText(item) and hasAnyAncestor(isPopup())).performClick()
    }

    /** Opens [category]'s games from Categories ("See all" for the first start category) and waits for [firstGame]. */
    private fun open(category: String, firstGame: String) {
        compose.waitForText("Best")
        // Scrolls the categories grid to category first, so that its clickable node is composed.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(category))
        compose.onNode(hasText(category) and hasClickAction()).performClick()
        // The screen counts as open once See all is gone and firstGame is shown; callers pass Try
        // again here for the failure case.
        compose.waitFor { !shown("See all") && shown(firstGame) }
    }

    private fun scrollToEndUntil(text: String) = compose.waitFor {
        // Each poll swipes up once more, so the list keeps scrolling until text appears or waitFor
        // gives up.
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() }
        shown(text)
    }

    /**
     * Counts every page request for category 1, in any order, including failed ones.
     */
    private fun pages() = app.server.requestCount("categories/1/games")

    @Test
    fun scrollingLoadsTheNextPageUntilTheLastAndAGroupTabReloadsInItsOrder() {
        open("See all", "Drag Strip Quarter Mile")
        assertEquals(1, pages())
        // Pages hold four games, so the seventh game needs page 2.
        scrollToEndUntil("Parking Lot Challenge") // the 7th and last game, on page 2
        assertEquals(2, pages())
        // These extra swipes at the end of the list, together with the page=3 check below, show
        // that nothing is requested past the last page.
        repeat(3) { compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() } }

        compose.onNode(hasScrollToNodeAction()).performScrollToNode(only("New"))
        compose.onNode(only("New")).performClick()
        // The tab reloads in the new order, where Parking Lot Challenge, the latest, comes before
        // Offroad Canyon.
        compose.waitFor { app.server.requestCount("orderBy=new") == 1 && top("Parking Lot Challenge") < top("Offroad Canyon") }
        assertEquals(0, app.server.requestCount("page=3")) // nothing was asked past the last page
        scrollToEndUntil("City Drift Circuit") // the oldest, on page 2 of the new order
        assertEquals(2, app.server.requestCount("orderBy=new"))
        // That makes four page requests for category 1: two in the first order and two in the new
        // order.
        assertEquals(4, pages())
    }

    @Test
    fun failedFirstPageShowsTheErrorAndReloadLoadsIt() {
        compose.waitForText("Best")
        // Only the next category 1 request fails, so the retry succeeds and pages counts both of
        // them: 2.
        app.server.failRequests("categories/1/games", 1)
        open("See all", "Try again")
        assertFalse(shown("Drag Strip Quarter Mile"))

        compose.onNodeWithText("Try again").performClick()
        compose.waitForText("Drag Strip Quarter Mile", substring = true)
        assertEquals(2, pages())
    }

    @Test
    fun typeFilterNarrowsTheListAndAllRestoresIt() {
        // Racing opens category 3's list; its skin, Racer Skin, arrives only on page 2.
        open("Racing", "Sports Car Pack")

        pick("All", "Maps")
        compose.waitFor { !shown("Sports Car Pack") }
        assertTrue(shown("Drag Strip Quarter Mile"))
        // Three maps reach the end of the list: page 2 (the skin) loads while the filter is on.
        compose.waitFor { app.server.requestCount("categories/3/games") == 2 }

        pick("Maps", "All")
        compose.waitForText("Sports Car Pack", substring = true)
        // With All restored, the skin loaded while the filter was on is listed again;
        // performScrollToNode fails if it is not.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Racer Skin", substring = true))
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp") // the tablet's first row of two games carries the ad
    fun nativeAdShowsBelowTheFirstRowWhenListsHaveAds() {
        open("See all", "Drag Strip Quarter Mile")
        // The tablet qualifiers give rows of two games, and exactly one attached ad view is
        // expected.
        compose.waitFor { adViews() == 1 }
    }

    @Test
    fun topBarSwitcherChangesTheCategory() {
        open("See all", "Drag Strip Quarter Mile")

        pick("Car maps", "Car add-ons")
        compose.waitFor { shown("Sports Car Pack") && !shown("Drag Strip Quarter Mile") }
        compose.onNode(hasText("Car add-ons") and !hasClickAction()).assertExists() // top bar title
        // Switching loads category 2 once and replaces both the list and the title.
        assertEquals(1, app.server.requestCount("categories/2/games"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bothMenuAnchorsShowOnTheirBackgrounds() {
        open("See all", "Drag Strip Quarter Mile")
        // The type menu sits on the dark screen, the switcher on the white top bar: each needs light and dark pixels.
        val screen = compose.activity.window.decorView.drawToBitmap()
        for (anchor in listOf("All", "Car maps")) {
            val box = compose.onNode(only(anchor)).fetchSemanticsNode().boundsInWindow
            // Collects the luminance of every pixel in the anchor's box; the box must lie inside
            // the bitmap or getPixel throws.
            val lightness = (box.left.toInt() until box.right.toInt()).flatMap { x ->
                (box.top.toInt() until box.bottom.toInt()).map { y -> Color(screen.getPixel(x, y)).luminance() }
            }
            assertTrue(anchor, lightness.any { it > 0.8f } && lightness.any { it < 0.1f })
        }
    }
}
