/*
 * Keeps the current native ad as observable state. loadAd tracks its job in getAdJobs, destroys
 * the Applovin ads, clears the state, then publishes whatever AdManager.getNativeAd returns.
 * clearAd only resets the state.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads.gameLoaded

import com.zalrivo.cars.managers.AdManager
import com.zalrivo.cars.ui.base.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GameLoadedViewModel(private val adManager: AdManager) :
    BaseViewModel() {

    private val mutableNativeAdState = MutableStateFlow<Any?>(null)
    val nativeAdState: StateFlow<Any?> = mutableNativeAdState.asStateFlow()

    fun loadAd() {
        getAdJobs.add(
            launchOnMain {
                adManager.destroyApplovinAds()
                // Emitting null before the fetch makes collectors drop the old ad while the new
                // one loads.
                mutableNativeAdState.emit(null)
                val ad = adManager.getNativeAd()
                mutableNativeAdState.emit(ad)
            }
        )
    }

    fun clearAd() {
        mutableNativeAdState.update { null }
    }

}
