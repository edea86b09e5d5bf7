/*
 * Holds the categories screen state in a StateFlow and fills it from the application data and the
 * ad manager. The main category is the first start category, with its games swapped for those of
 * the chosen group, and the other categories are the remaining start categories. Categories and
 * the native ad load in separate coroutines.
 */
package com.zalrivo.cars.ui.screens.categories

import com.zalrivo.cars.domain.ApplicationDataBusiness
import com.zalrivo.cars.managers.AdManager
import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.ui.base.BaseViewModel
import com.zalrivo.cars.ui.screens.categories.state.ScreenState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CategoriesViewModel(
    private val adManager: AdManager,
    private val appData: ApplicationDataBusiness
) : BaseViewModel() {
    private val mutableState = MutableStateFlow(ScreenState())
    val state: StateFlow<ScreenState> = mutableState.asStateFlow()

    /**
     * Starts both loads without waiting, so the ad may arrive before or after the categories.
     */
    fun initialize() {
        loadCategoriesFirstly()
        loadAd()
    }

    /**
     * If no group has a matching sort, the main category keeps its title but shows an empty games
     * list. If there are no start categories, mainCategory is null.
     */
    fun changeGroup(group: GameGroup) {
        launchOnMain {
            mutableState.emit(
                mutableState.value.copy(
                    selectedGroup = group,
                    mainCategory = appData.startCategories.firstOrNull()?.copy(
                        games = appData.groups.firstOrNull { it.sort == group }?.games ?: emptyList()
                    ),
                    otherCategories = appData.startCategories.drop(1)
                )
            )
        }
    }

    fun clearAd() {
        mutableState.update { it.copy(nativeAd = null) }
    }

    private fun loadCategoriesFirstly() {
        launchOnMain {
            mutableState.emit(mutableState.value.copy(isLoading = true))

            // Keeps isLoading true for at least 100 ms before the content is filled in.
            delay(100)

            mutableState.emit(
                mutableState.value.copy(
                    isLoading = false,
                    selectedGroup = GameGroup.BEST,
                    mainCategory = appData.startCategories.firstOrNull()?.copy(
                        games = appData.groups.firstOrNull { it.sort == GameGroup.BEST }?.games ?: emptyList()
                    ),
                    otherCategories = appData.startCategories.drop(1)
                )
            )
        }
    }

    private fun loadAd() {
        getAdJobs.add(launchOnMain {
            adManager.destroyApplovinAds()

            // Clears the old ad first, so the screen shows none while the new one is fetched.
            mutableState.emit(mutableState.value.copy(nativeAd = null))
            val nativeAd = adManager.getNativeAd()
            mutableState.emit(mutableState.value.copy(nativeAd = nativeAd))
        })
    }
}
