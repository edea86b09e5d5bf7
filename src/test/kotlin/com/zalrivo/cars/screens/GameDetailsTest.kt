package com.zalrivo.cars.screens

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.zalrivo.cars.AppRule
import com.zalrivo.cars.managers.SharedPrefsManager
import com.zalrivo.cars.ui.MainActivity
import com.zalrivo.cars.waitFor
import com.zalrivo.cars.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Opens [title]'s details the way a user does: its card on Categories. */
internal fun ComposeTestRule.openGame(title: String, wait: String = "Install") {
    waitForText(title)
    onAllNodesWithText(title)[0].performClick()
    waitForText(wait)
}

internal fun ComposeTestRule.exists(text: String, substring: Boolean = false) =
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

/** A game card: its logo and, first of its texts, its title. */
internal fun card(title: String, logo: String) = hasContentDescription("/$logo" + "_1.png", substring = true) and
    SemanticsMatcher("title $title") { it.config[SemanticsProperties.Text].first().text == title }

/** The like star of game details: the lowest clickable node without a text (the other one is the top bar's back). */
internal fun ComposeTestRule.starNode() = onAllNodes(hasClickAction()).fetchSemanticsNodes()
    .filter { SemanticsProperties.Text !in it.config }.maxBy { it.boundsInRoot.top }

internal fun ComposeTestRule.star() = byId(starNode())

/** Game details of "City Drift Circuit" (id 1, MAPS): pager, similar games, like, report. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GameDetailsTest {
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private val grid get() = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))

    private fun players(root: View = compose.activity.window.decorView): List<YouTubePlayerView> =
        (root as? YouTubePlayerView)?.let { listOf(it) } ?: (root as? ViewGroup)?.children?.flatMap { players(it) }?.toList().orEmpty()

    private fun starColor() = compose.starNode().boundsInWindow.center.let { centre ->
        Color(compose.activity.window.decorView.drawToBitmap().getPixel(centre.x.toInt(), centre.y.toInt()))
    }

    @Test
    fun detailsShowTitlePagesAndSimilarGamesAfterAReload() {
        app.server.failRequests("games/1", 1)
        compose.openGame("City Drift Circuit", "Try again") // the first load fails: error, then reload
        compose.onNodeWithText("Try again").performClick()
        compose.waitForText("Install")
        compose.onNodeWithText("City Drift Circuit").assertExists() // top bar

        // pages: the video, then the two images; the video's player leaves the screen's lifecycle with its page
        val pager = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))
        compose.waitFor { players().size == 1 }
        val lifecycle = players().single().findViewTreeLifecycleOwner()!!.lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount
        pager.performScrollToIndex(2)
        compose.waitFor { compose.onAllNodes(hasContentDescription("city_drift_2.png", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.waitFor { players().isEmpty() }
        pager.performScrollToIndex(0)
        compose.waitFor { players().size == 1 }
        assertEquals(observers, lifecycle.observerCount)

        // similar games: the other maps, most liked first, as cards (title, logo), then the other start categories
        val similar = listOf("Drag Strip Quarter Mile" to "drag_strip", "Desert Rally Track" to "desert_rally",
            "Mountain Serpentine" to "serpentine", "Highway Traffic Run" to "highway")
        for ((title, logo) in similar) grid.performScrollToNode(card(title, logo))
        for (title in listOf("Car add-ons", "Sports Car Pack", "Classic Muscle Cars", "Racing")) grid.performScrollToNode(hasText(title))

        grid.performScrollToIndex(0)
        compose.onNode(card("Desert Rally Track", "desert_rally")).performClick()
        compose.waitFor { // Desert Rally's details, where City Drift is a similar game
            app.server.requestCount("games/2") == 1 && compose.onAllNodes(card("City Drift Circuit", "city_drift")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun likeThenUnlikeChangesStarStoredListAndServerCount() {
        val likes = GlobalContext.get().get<SharedPrefsManager>()
        compose.openGame("City Drift Circuit")
        compose.waitFor { starColor() == Color(0xFF8C8C8C) }

        compose.star().performClick()
        compose.waitFor { app.server.likeAmount(1) == 121L && starColor() == Color(0xFFFFB800) }
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("1"), likes.getStringList("LIKES_LIST"))

        compose.star().performClick()
        compose.waitFor { app.server.likeAmount(1) == 120L && starColor() == Color(0xFF8C8C8C) }
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), likes.getStringList("LIKES_LIST"))
    }

    private fun report(text: String) {
        compose.onNodeWithText("Doesn't work?").performClick()
        compose.waitForText("What doesn't work?")
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithText("Send").performClick()
        compose.waitForText("Thank you! Your message has been sent.")
        compose.onNodeWithText("Close").performClick()
        compose.waitFor { !compose.exists("Close") }
    }

    @Test
    @Config(qualifiers = "w320dp-h800dp") // a text field in a dialog never gets idle on wider screens (Robolectric #8460)
    fun reportOfFiveCharactersIsSentOnce() {
        compose.openGame("City Drift Circuit")
        report("Bad") // too short: dropped before any request
        assertEquals(0, app.server.requestCount("report"))
        report("Crashes on load")
        compose.waitFor { app.server.reports.isNotEmpty() }
        report("Still crashes")
        compose.star().performClick() // a later request, so a second report would have reached the server before it
        compose.waitFor { app.server.likeAmount(1) == 121L }
        assertEquals(listOf(1L to "Crashes on load"), app.server.reports)
    }
}
