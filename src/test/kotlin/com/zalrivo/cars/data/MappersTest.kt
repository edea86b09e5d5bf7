/*
 * Tests the response-to-business mappers and AppDataState's parceling. Each check compares whole
 * data class values, so fields left at their defaults are checked as strictly as mapped ones.
 */
package com.zalrivo.cars.data

import android.app.Application
import android.os.Parcel
import androidx.compose.ui.graphics.Color
import com.google.gson.Gson
import com.zalrivo.cars.data.responses.ApplicationColorsResponse
import com.zalrivo.cars.data.responses.ApplicationResponse
import com.zalrivo.cars.data.responses.ApplicationSettingsResponse
import com.zalrivo.cars.data.responses.GroupResponse
import com.zalrivo.cars.domain.ApplicationColorsBusiness
import com.zalrivo.cars.domain.ApplicationDataBusiness
import com.zalrivo.cars.domain.ApplicationLinksBusiness
import com.zalrivo.cars.domain.ApplicationSettingsBusiness
import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.domain.CategoryGameLinksBusiness
import com.zalrivo.cars.domain.CategoryLinksBusiness
import com.zalrivo.cars.domain.GameFileBusiness
import com.zalrivo.cars.domain.GameTypeBusiness
import com.zalrivo.cars.domain.GroupBusiness
import com.zalrivo.cars.domain.toBusiness
import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.objects.GameType
import com.zalrivo.cars.ui.state.AppDataState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A plain Application: these need Android classes but not the app's start (Koin). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MappersTest {

    @Test
    fun applicationDataKeepsDefaultsForMissingFieldsAndBadColours() {
        // An empty response maps to the default business object.
        assertEquals(ApplicationDataBusiness(), ApplicationResponse().toBusiness(false))
        val data = ApplicationResponse(
            settings = ApplicationSettingsResponse(isAdsActive = true, showInterTime = 45, yaInterUid = "ya"),
            colors = ApplicationColorsResponse(main = "#102030", additional = "green-ish")
        ).toBusiness(true)
        assertEquals(ApplicationSettingsBusiness(isAdsActive = true, showInterTime = 45, yaInterUid = "ya"), data.settings)
        assertEquals(ApplicationColorsBusiness(main = Color(0xFF102030)), data.colors)
    }

    @Test
    fun groupWithoutKnownSortFallsBackToBest() {
        // Three groups: a known sort name, an unknown one ("TOP") and no sort with one game. The
        // unknown and missing sorts both end up as the default group's sort.
        val json = """[{"sort":{"name":"NEW"}},{"sort":{"name":"TOP"}},{"games":[{"id":3}]}]"""
        assertEquals(
            listOf(GroupBusiness(GameGroup.NEW), GroupBusiness(), GroupBusiness(games = listOf(CategoryGameBusiness(id = 3)))),
            Gson().fromJson(json, Array<GroupResponse>::class.java).map { it.toBusiness() }
        )
    }

    @Test
    fun appDataStateSurvivesParcel() {
        // Every field is set, so each one has to survive the parcel round trip.
        val game = CategoryGameBusiness(
            7, "Parking", GameTypeBusiness("Skins", GameType.SKINS), GameFileBusiness("file", 5, "zip"),
            CategoryGameLinksBusiness("logo", "details"), 18, 95
        )
        val state = AppDataState(
            true,
            ApplicationDataBusiness(
                ApplicationSettingsBusiness(true, false, true, false, true, 40, 3, null, "a1", "a2", "a3", "l1", "l2", "l3", "y1", "y2", "y3"),
                ApplicationLinksBusiness("favorites", "feedback", "categories"),
                ApplicationColorsBusiness(Color(0xFF102030), Color.Red, Color(0x80FFFFFF)),
                listOf(CategoryBusiness(1, "Cars", null, listOf(game), CategoryLinksBusiness("games")), CategoryBusiness(2, "Skins", "banner")),
                listOf(GroupBusiness(GameGroup.POPULAR, listOf(game, game.copy(id = 8))), GroupBusiness())
            )
        )
        val parcel = Parcel.obtain()
        parcel.writeParcelable(state, 0)
        // Writing a known Int after the state and reading back 42 proves readParcelable consumed
        // exactly the bytes that were written.
        parcel.writeInt(42)
        // Rewinds to the start, since writing left the position at the end.
        parcel.setDataPosition(0)
        assertEquals(state, parcel.readParcelable(AppDataState::class.java.classLoader, AppDataState::class.java))
        assertEquals(42, parcel.readInt())
        parcel.recycle()
    }
}
