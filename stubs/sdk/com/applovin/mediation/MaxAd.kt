// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): not the real SDK.
// Only the members this app calls; every ad reports a small fixed revenue.
package com.applovin.mediation

import android.os.Handler
import android.os.Looper

class MaxAd internal constructor(val adUnitId: String) {
    val revenue = 0.001
    val networkName = "AppLovin"
    val revenuePrecision = "estimated"
}

class MaxError internal constructor(val message: String)

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}

internal fun postToMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}
