/*
 * Drives a screen that lists the games of one category. It holds a ScreenState flow that the UI
 * observes, fed by one CategoryGamesPaginator that is created on the first initialize call and
 * reused afterwards. initialize must run first: it fills startCategories, builds the paginator
 * from the chosen category's games link, then requests the first page and a native ad. Changing
 * category or group clears the loaded games and resets the paginator before loading again, while
 * changing type only refilters games already in memory.
 */
package com.zalrivo.cars.ui.screens.categories.categoryGames

import com.zalrivo.cars.data.CategoryGamesPaginator
import com.zalrivo.cars.data.Repository
import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.managers.AdManager
import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.objects.GameType
import com.zalrivo.cars.ui.base.BaseViewModel
import com.zalrivo.cars.ui.screens.categories.categoryGames.state.ScreenState
import com.zalrivo.cars.ui.screens.categories.categoryGames.state.State
import io.appmetrica.analytics.AppMetrica
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CategoryGamesViewModel(
    private val repository: Repository,
    private val adManager: AdManager,
    private val initialGroup: GameGroup,
    private val initialCategoryId: Long
) : BaseViewModel() {

    /**
     * Holds the start items plus, when the initial category is missing from them, every category;
     * both the paginator key and the selected category are looked up here.
     */
    private val startCategories = mutableListOf<CategoryBusiness>()
    /**
     * Stays null until the first initialize, so a later initialize keeps the same paginator and
     * its loaded pages.
     */
    private var paginator: CategoryGamesPaginator? = null

    private val mutableState = MutableStateFlow(ScreenState())
    val state: StateFlow<ScreenState> = mutableState.asStateFlow()

    fun initialize(startItems: List<CategoryBusiness>, allCategoriesLink: String) {
        launchOnMain {
            startCategories.clear()
            startCategories.addAll(startItems)
            // A category that is not a start one (opened from All categories) is found among all categories.
            if (paginator == null && startItems.none { it.id == initialCategoryId }) {
                startCategories.addAll(withIo { repository.getAllCategories(allCategoriesLink) })
            }

            if (paginator == null) createPaginator()

            // Non-empty loadedGames means the screen is re-entered: it shows Loading for 100 ms
            // and then Loaded with the games it already has, and only the ad is requested again.
            if (mutableState.value.loadedGames.isEmpty()) {
                // If no category matches initialCategoryId, the first start category is selected,
                // or null when the list is empty.
                mutableState.update {
                    it.copy(
                        state = State.Loading,
                        selectedGroup = initialGroup,
                        selectedCategory = startCategories.firstOrNull { it.id == initialCategoryId }
                            ?: startCategories.firstOrNull()
                    )
                }
                // Only this first load passes true, so a failed first page shows Error, while
                // later pages requested through loadItems() fail without replacing the list.
                loadItems(true)
                loadNativeAd()
            } else {
                mutableState.update {
                    it.copy(state = State.Loading)
                }
                delay(100)
                mutableState.update {
                    it.copy(state = State.Loaded)
                }
                loadNativeAd()
            }
        }
    }

    fun changeCategory(category: CategoryBusiness) {
        launchOnMain(onError = {
            mutableState.update {
                it.copy(state = State.Error)
            }
        }) {
            // Both lists are emptied before the reset so that onSuccess appends the new category's
            // pages to empty lists.
            mutableState.emit(
                mutableState.value.copy(
                    state = State.Loading,
                    selectedCategory = category,
                    gamesFiltered = listOf(),
                    loadedGames = listOf()
                )
            )
            // If initialize has not run yet, the paginator is null, nothing loads and the state
            // stays Loading.
            paginator?.resetWithKey(category.links.getGames)
            paginator?.loadNextItems()
        }
    }

    fun changeType(type: GameType) {
        launchOnMain {
            mutableState.emit(
                mutableState.value.copy(
                    selectedType = type,
                    gamesFiltered = if (type == GameType.ALL) {
                        mutableState.value.loadedGames
                    } else {
                        // Filters only games already loaded; for example, loaded games with types
                        // [X, Y, X] and type X give two games, while ALL shows the full
                        // loadedGames list.
                        mutableState.value.loadedGames.filter { it.type.type == type }
                    },
                )
            )
        }
    }

    fun changeGroup(group: GameGroup) {
        launchOnMain(onError = {
            mutableState.update {
                it.copy(state = State.Error)
            }
        }) {
            mutableState.emit(
                mutableState.value.copy(
                    state = State.Loading,
                    selectedGroup = group,
                    gamesFiltered = listOf(),
                    loadedGames = listOf()
                )
            )
            // Same clear, reset and load order as changeCategory, but the paginator is reset by
            // group instead of by link.
            paginator?.resetWithGroup(group)
            paginator?.loadNextItems()
        }
    }

    fun loadItems(canShowError: Boolean = false) {
        launchOnMain(onError = {
            if (canShowError) mutableState.update {
                it.copy(state = State.Error)
            }
        }) {
            paginator?.loadNextItems()
        }
    }

    /**
     * Only removes the ad from the state; the ad manager is not called here.
     */
    fun clearAd() {
        mutableState.update {
            it.copy(nativeAd = null)
        }
    }

    private fun createPaginator() {
        val selectedCategoryLink = startCategories.firstOrNull {
            it.id == initialCategoryId
        }?.links?.getGames
        val firstCategoryLink = startCategories.firstOrNull()?.links?.getGames

        // Reports an analytics event when the initial category is missing or has no games link;
        // the first category's link is then used as the key, and that link may also be null.
        if (selectedCategoryLink == null) {
            AppMetrica.reportEvent(
                "Link for GET_GAMES is null:\n" +
                        "selectedCategory: ${startCategories.firstOrNull { it.id == initialCategoryId }}\n" +
                        "firstCategory: ${startCategories.firstOrNull()}"
            )
        }

        paginator = CategoryGamesPaginator(
            initialGroup = initialGroup,
            initialKey = selectedCategoryLink ?: firstCategoryLink,
            onLoadUpdated = { isLoading ->
                mutableState.update {
                    // isLoading is kept apart from state, so pagination progress can be shown
                    // while the screen stays Loaded.
                    it.copy(isLoading = isLoading)
                }
            },
            onRequest = { url, group ->
                repository.getCategoryGames(url, group)
            },
            getNextKey = { it.nextPageLink },
            onSuccess = { page, newKey ->
                mutableState.emit(
                    mutableState.value.copy(
                        state = State.Loaded,
                        gamesFiltered = if (mutableState.value.selectedType == GameType.ALL) {
                            // loadedGames always grows unfiltered, while gamesFiltered grows
                            // filtered; for example, with ALL selected, 10 games plus a page of 10
                            // gives 20.
                            mutableState.value.gamesFiltered + page.games
                        } else {
                            (mutableState.value.gamesFiltered + page.games).filter { it.type.type == mutableState.value.selectedType }
                        },
                        loadedGames = mutableState.value.loadedGames + page.games
                    )
                )
            }
        )
    }

    private fun loadNativeAd() {
        getAdJobs.add(launchOnMain {
            // Previous Applovin ads are destroyed and the ad is cleared before a new one is
            // requested; the job is tracked in getAdJobs.
            adManager.destroyApplovinAds()
            mutableState.emit(
                mutableState.value.copy(nativeAd = null)
            )
            val nativeAd = adManager.getNativeAd()
            mutableState.emit(
                mutableState.value.copy(nativeAd = nativeAd)
            )
        })
    }
}
