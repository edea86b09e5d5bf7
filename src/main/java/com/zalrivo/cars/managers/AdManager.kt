/*
 * Defines an ad layer that is set up once through initialize, which takes an ad unit ID per ad
 * format and per network. After setup it loads and shows interstitial, app-open and native ads,
 * and exposes flags for state such as isAdsInitialized.
 */
package com.zalrivo.cars.managers

import android.app.Activity

interface AdManager {
    var isAdsInitialized: Boolean
    fun isInterLoaded(): Boolean
    fun isOpenLoaded(): Boolean
    var isMainScreenWasShowed: Boolean
    var isInitializedByApi: Boolean
    var activity: Activity?
    fun initialize(isAllAdsEnabled: Boolean,
                   isNativesEnabled: Boolean,
                   isOpenEnabled: Boolean,
                   interShowIntervalInSeconds: Int,
                   admobInterUid: String,
                   admobOpenUid: String,
                   admobNativeUid: String,
                   applovinInterUid: String,
                   applovinOpenUid: String,
                   applovinNativeUid: String,
                   yaInterUid: String,
                   yaOpenUid: String,
                   yaNativeUid: String
    )

    /**
     * Returns Any?, so callers must check and cast the native ad themselves.
     */
    suspend fun getNativeAd(isAlert: Boolean = false): Any?
    fun showInterAd(activity: Activity)
    fun loadAllAds()
    fun destroyApplovinAds()
    fun showOpenAd(activity: Activity)
}
