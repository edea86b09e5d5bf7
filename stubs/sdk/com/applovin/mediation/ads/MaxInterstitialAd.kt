// Stand-in for the AppLovin MAX SDK full-screen ads (com.applovin.mediation.ads): not the real SDK.
// loadAd() makes the ad ready for any non-empty unit id; showAd() reports displayed and revenue, then the ad is
// hidden through the main looper; an interstitial whose activity is destroyed fails to display instead.
package com.applovin.mediation.ads

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.postToMain

/** What both full-screen ad kinds do; each kind keeps its own list of shown unit ids. */
abstract class MaxFullscreenAd internal constructor(
    private val adUnitId: String,
    private val shown: MutableList<String>,
    private val activity: Activity? = null
) {
    private var adListener: MaxAdListener? = null
    private var adRevenueListener: MaxAdRevenueListener? = null
    var isReady = false
        private set

    fun setListener(listener: MaxAdListener?) {
        adListener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        adRevenueListener = listener
    }

    fun loadAd() = postToMain {
        if (adUnitId.isEmpty()) {
            adListener?.onAdLoadFailed(adUnitId, MaxError("Empty ad unit id"))
        } else {
            isReady = true
            adListener?.onAdLoaded(MaxAd(adUnitId))
        }
    }

    fun showAd() {
        if (!isReady) return
        isReady = false
        val ad = MaxAd(adUnitId)
        if (activity?.isDestroyed == true) {
            adListener?.onAdDisplayFailed(ad, MaxError("Activity is destroyed"))
            return
        }
        shown += adUnitId
        adListener?.onAdDisplayed(ad)
        adRevenueListener?.onAdRevenuePaid(ad)
        postToMain { adListener?.onAdHidden(ad) }
    }
}

class MaxInterstitialAd(adUnitId: String, activity: Activity) : MaxFullscreenAd(adUnitId, shown, activity) {
    companion object {
        /** Unit ids of the interstitials shown so far (for tests). */
        val shown = mutableListOf<String>()
    }
}

class MaxAppOpenAd(adUnitId: String, context: Context) : MaxFullscreenAd(adUnitId, shown) {
    companion object {
        /** Unit ids of the app-open ads shown so far (for tests). */
        val shown = mutableListOf<String>()
    }
}
