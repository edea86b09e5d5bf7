/*
 * Integration tests of Repository through the app's Koin graph, Retrofit and OkHttp against the
 * API replacement started by AppRule. Expected links are built from the server's base URL, which
 * ends in v2/. Image and file URLs are built from root, the same base without that suffix. A test
 * calls the methods in the order a user would, and some steps depend on earlier results, such as
 * the next page key or the detail links.
 */
package com.zalrivo.cars.data

import androidx.compose.ui.graphics.Color
import com.zalrivo.cars.AppRule
import com.zalrivo.cars.domain.ApplicationColorsBusiness
import com.zalrivo.cars.domain.ApplicationLinksBusiness
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.domain.CategoryGameLinksBusiness
import com.zalrivo.cars.domain.GameDetailsLinksBusiness
import com.zalrivo.cars.domain.GameFileBusiness
import com.zalrivo.cars.domain.GameTypeBusiness
import com.zalrivo.cars.domain.MinecraftVersionBusiness
import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.objects.GameType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** RepositoryImpl through the app's Koin modules, Retrofit and OkHttp against the API replacement. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    @get:Rule
    val app = AppRule()

    /**
     * A getter rather than a stored value: fields are set when the test class is built, before the
     * rule starts the server and Koin, so the lookup must wait until the test body runs.
     */
    private val repository get() = GlobalContext.get().get<Repository>()
    /**
     * app.server is lateinit and only set in AppRule.before, so it has to be read lazily as well.
     */
    private val base get() = app.server.baseUrl
    private val root get() = base.removeSuffix("v2/")

    @Test
    fun loadsSettingsCategoryPagesAndAllCategories() = runBlocking {
        val data = repository.loadApplicationData()
        with(data.settings) {
            assertTrue(isAdsActive)
            assertEquals("inter-unit", applovinInterUid)
            assertEquals(30, showInterTime)
            assertEquals(3, showReviewAfterLoadCount)
            assertEquals(root + "images/banner.png", bannerImageUrl)
        }
        assertEquals(ApplicationLinksBusiness(base + "favorites", base + "feedback", base + "categories"), data.links)
        assertEquals(ApplicationColorsBusiness(Color(0xFF7AAA4B), Color(0xFFEAF4FF), Color(0xFFFFB800)), data.colors)
        assertEquals(listOf("Car maps", "Car add-ons", "Racing"), data.startCategories.map { it.title })
        // Each group lists the same seven ids in its own order; the NEW order (7 down to 1) is the
        // one the paging below follows.
        assertEquals(
            listOf(
                GameGroup.BEST to listOf(5L, 1, 2, 3, 4, 6, 7), GameGroup.NEW to listOf(7L, 6, 5, 4, 3, 2, 1),
                GameGroup.POPULAR to listOf(2L, 1, 4, 5, 3, 6, 7)
            ),
            data.groups.map { group -> group.sort to group.games.map { it.id } }
        )

        // The first page in the group's order with the next page's key, then the last page without one.
        val first = repository.getCategoryGames(data.startCategories[0].links.getGames, GameGroup.NEW)
        // The first page holds 4 games and the last page the remaining 3 of the seven, both in NEW
        // order.
        assertEquals(listOf(7L, 6, 5, 4), first.games.map { it.id })
        assertEquals(
            CategoryGameBusiness(
                7, "Parking Lot Challenge", GameTypeBusiness("Maps", GameType.MAPS),
                GameFileBusiness(root + "api.gamefiles.example/games/7/parking_lot.mcworld", 300 * 1024L, "mcworld"),
                CategoryGameLinksBusiness(root + "images/parking_1.png", base + "games/7"), 18, 95
            ),
            first.games[0]
        )
        // The first page must carry a next link, so !! fails the test if it is missing.
        val last = repository.getCategoryGames(first.nextPageLink!!, GameGroup.NEW)
        assertEquals(listOf(3L, 2, 1), last.games.map { it.id })
        assertNull(last.nextPageLink)
        // Both page requests carried orderBy=new, so the group reaches the server on the follow-up
        // page too.
        assertEquals(2, app.server.requestCount("orderBy=new"))

        val all = repository.getAllCategories(data.links.getAllCategories)
        assertEquals(listOf(1L, 2, 3, 4, 5, 6), all.map { it.id })
        // all[4] is category 5 by the id order asserted just above.
        assertEquals(base + "categories/5/games?page=1", all[4].links.getGames)
        assertEquals(listOf(13L, 14), all[4].games.map { it.id })
    }

    @Test
    fun gameDetailsLikeFavouritesInstalledFeedbackAndReport() = runBlocking {
        val data = repository.loadApplicationData()
        // Game 2 is taken from the first start category, and its details URL comes from that
        // listing.
        val details = repository.loadGameDetails(data.startCategories[0].games.first { it.id == 2L }.links.gameDetailsUrl)
        assertEquals("Desert Rally Track", details.title)
        assertEquals(
            listOf("https://www.youtube.com/watch?v=vidDesertRl") + (1..3).map { root + "images/desert_rally_$it.png" },
            details.imageUrlsList
        )
        assertEquals(
            listOf("desert_rally.mcworld", "desert_rally_pack.zip").map {
                // The extension is the text after the first dot: desert_rally_pack.zip gives zip.
                GameFileBusiness(root + "api.gamefiles.example/games/2/$it", 300 * 1024L, it.substringAfter('.'))
            },
            details.files
        )
        assertEquals(listOf(MinecraftVersionBusiness("1.20")), details.supportedVersions)
        assertEquals(listOf(5L, 1, 3, 4), details.similarGames.map { it.id })
        assertEquals(GameDetailsLinksBusiness(base + "games/2/like", base + "games/2/report", base + "games/2/installed"), details.links)

        // A like adds the game to this device's favourites; a second one takes it back.
        repository.likeGame(details.links.like)
        // The like count goes from 85 to 86 and, after the second like, back to 85, showing the
        // toggle on the server side.
        assertEquals(86, app.server.likeAmount(2))
        assertEquals(listOf(2L to 86L), repository.getFavoriteGames(data.links.getFavorite).map { it.id to it.likeAmount })
        repository.likeGame(details.links.like)
        assertEquals(85, app.server.likeAmount(2))
        assertEquals(emptyList<CategoryGameBusiness>(), repository.getFavoriteGames(data.links.getFavorite))

        repository.gameInstalled(details.links.installed)
        // One installed call leaves the server's install count at 1211.
        assertEquals(1211, app.server.installAmount(2))
        repository.sendFeedback("Great car maps", data.links.sendFeedback)
        assertEquals(listOf("Great car maps"), app.server.feedbacks)
        repository.sendNotWork(details.links.report, "The map does not load")
        // The report is stored with game 2's id, taken from its report link.
        assertEquals(listOf(2L to "The map does not load"), app.server.reports)
    }
}
