/*
 * Drives the favourites screen through two independent flows. initialize moves the content from
 * Loading to Loaded or Error. Ad loads are added to getAdJobs so the screen can cancel them when
 * it leaves.
 */
package com.zalrivo.cars.ui.screens.favorite

import com.zalrivo.cars.data.Repository
import com.zalrivo.cars.managers.AdManager
import com.zalrivo.cars.ui.base.BaseViewModel
import com.zalrivo.cars.ui.screens.favorite.state.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Loads the device's favourite games from the given link; the native ad is kept apart in adState.
 */
class FavoriteViewModel(
    private val repository: Repository,
    private val adManager: AdManager
) : BaseViewModel() {

    private val mutableState = MutableStateFlow<ScreenState>(ScreenState.Loading)
    val state: StateFlow<ScreenState> = mutableState.asStateFlow()

    private val mutableAdState = MutableStateFlow<Any?>(null)
    val adState: StateFlow<Any?> = mutableAdState.asStateFlow()

    fun initialize(link: String) {
        // Loading is emitted first, so a repeated call drops the old list while the request runs.
        // A thrown error sets Error through the handler.
        launchOnMain(onError = { mutableState.value = ScreenState.Error }) {
            mutableState.emit(ScreenState.Loading)
            val games = withIo { repository.getFavoriteGames(link) }
            mutableState.emit(ScreenState.Loaded(games = games))
        }
    }

    fun loadAd() {
        getAdJobs.add(
            launchOnMain {
                // Existing ads are destroyed and the value cleared before the new request. The
                // screen therefore never holds a destroyed ad while it waits.
                adManager.destroyApplovinAds()
                mutableAdState.emit(null)
                mutableAdState.emit(adManager.getNativeAd())
            }
        )
    }

    fun clearAd() {
        // Only clears the value; pending ad jobs are stopped separately by stopAndClearAdJobs.
        mutableAdState.update { null }
    }
}
