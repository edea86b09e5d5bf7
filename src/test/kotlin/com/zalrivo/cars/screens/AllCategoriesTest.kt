/*
 * Robolectric UI tests for the all-categories screen, driving MainActivity's Compose tree against
 * the app that AppRule sets up. Each test waits for the start screen, taps the bottom bar's entry
 * and checks that the server counted one v2/categories request. One test reads the grid header by
 * header and compares each category's cells with the expected map. The other taps one header and
 * checks that only that category's games are fetched and that its name becomes the top bar title.
 */
package com.zalrivo.cars.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import com.zalrivo.cars.AppRule
import com.zalrivo.cars.ui.MainActivity
import com.zalrivo.cars.waitFor
import com.zalrivo.cars.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** All categories, reached from the bottom bar: the catalogue's six categories, each with its best games. */
@RunWith(RobolectricTestRunner::class)
class AllCategoriesTest {
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * RuleChain makes app the outer rule, so it is set up before the compose rule launches
     * MainActivity and torn down after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Headers are the clickable nodes with the title; the top bar's title has the same text
     * without a click action, which is how the second test tells them apart.
     */
    private fun header(title: String) = hasText(title) and hasClickAction()

    private fun openAllCategories() {
        compose.waitForText("Best")
        compose.onNodeWithText("All categories").performClick()
        compose.waitForText("Car maps")
        assertEquals(1, app.server.requestCount("v2/categories"))
    }

    /** Titles of the grid's cells under [category]'s header, down to the next header. */
    private fun gamesUnder(category: String): List<String> {
        val grid = compose.onNode(hasScrollToNodeAction())
        grid.performScrollToNode(header(category))
        // This is the distance from the grid's top to the header. Scrolling by it puts the header
        // at the top, so the cells below it get composed and appear among the grid's children.
        val dy = compose.onNode(header(category)).fetchSemanticsNode().boundsInRoot.top - grid.fetchSemanticsNode().boundsInRoot.top
        grid.performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, dy) }
        compose.waitForIdle()
        // Sorting by top and then left puts the children in reading order, row by row. Every child
        // must carry Text or the config lookup throws. For Off-road, the cells after its header up
        // to the Skins header give its three games.
        return grid.onChildren().fetchSemanticsNodes()
            .sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
            .map { it.config[SemanticsProperties.Text].first().text }
            .dropWhile { it != category }.drop(1).takeWhile { it !in expected.keys }
    }

    @Test
    fun showsEachCategoryWithItsGames() {
        openAllCategories()
        expected.forEach { (category, games) -> assertEquals(category, games, gamesUnder(category)) }
    }

    @Test
    fun headerOpensThatCategorysGames() {
        openAllCategories()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(header("Skins"))
        compose.onNode(header("Skins")).performClick()

        // Clicking Skins must fetch category 5's games and never category 1's, so the screen opens
        // on the tapped category rather than the first one.
        compose.waitFor { app.server.requestCount("categories/5/games") == 1 }
        compose.waitForText("Mechanic Skin", substring = true)
        assertEquals(0, app.server.requestCount("categories/1/games"))
        compose.onNode(hasText("Skins") and !hasClickAction()).assertExists() // top bar title
    }

    /**
     * Insertion order is the order checked. The keys also end each section in gamesUnder, so no
     * game title may equal a category name.
     */
    companion object {
        /** Each category's games as the API sends them with the category: its best four. */
        private val expected = mapOf(
            "Car maps" to listOf("Drag Strip Quarter Mile", "City Drift Circuit", "Desert Rally Track", "Mountain Serpentine"),
            "Car add-ons" to listOf("Sports Car Pack", "Classic Muscle Cars", "Police Cars Add-on", "Trucks and Trailers"),
            "Racing" to listOf("Sports Car Pack", "Drag Strip Quarter Mile", "City Drift Circuit", "Desert Rally Track"),
            "Off-road" to listOf("Desert Rally Track", "Trucks and Trailers", "Offroad Canyon"),
            "Skins" to listOf("Racer Skin", "Mechanic Skin"),
            "Realistic cars" to listOf("Classic Muscle Cars", "Police Cars Add-on", "Highway Traffic Run", "Working Car Physics")
        )
    }
}
