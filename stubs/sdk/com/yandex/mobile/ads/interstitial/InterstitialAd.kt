// Stand-in for the Yandex Mobile Ads SDK interstitials (com.yandex.mobile.ads.interstitial): not the real SDK.
// A load delivers a plain ad for any non-empty unit id; show() reports shown and impression, then the ad is
// dismissed through the main looper.
package com.yandex.mobile.ads.interstitial

import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.impressionDataFor
import com.yandex.mobile.ads.common.postToMain

class InterstitialAdLoader(context: Context) {
    private var loadListener: InterstitialAdLoadListener? = null

    fun setAdLoadListener(listener: InterstitialAdLoadListener?) {
        loadListener = listener
    }

    fun loadAd(configuration: AdRequestConfiguration) = postToMain {
        val adUnitId = configuration.adUnitId
        if (adUnitId.isEmpty()) {
            loadListener?.onAdFailedToLoad(AdRequestError("Empty ad unit id"))
        } else {
            loadListener?.onAdLoaded(InterstitialAd(adUnitId))
        }
    }
}

interface InterstitialAdLoadListener {
    fun onAdLoaded(interstitialAd: InterstitialAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

class InterstitialAd internal constructor(private val adUnitId: String) {
    private var eventListener: InterstitialAdEventListener? = null

    fun setAdEventListener(listener: InterstitialAdEventListener?) {
        eventListener = listener
    }

    fun show(activity: Activity) {
        val listener = eventListener
        shown += adUnitId
        listener?.onAdShown()
        listener?.onAdImpression(impressionDataFor(adUnitId))
        postToMain { listener?.onAdDismissed() }
    }

    companion object {
        /** Unit ids of the interstitials shown so far (for tests). */
        val shown = mutableListOf<String>()
    }
}

interface InterstitialAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(adError: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onAdImpression(impressionData: ImpressionData?)
}
