// Stand-in for the Yandex Mobile Ads SDK interstitials (com.yandex.mobile.ads.interstitial): not the real SDK.
// A load delivers a plain ad for any non-empty unit id; show() reports shown and impression, then the ad is
// dismissed through the main looper.
package com.yandex.mobile.ads.interstitial

import android.content.Context
import com.yandex.mobile.ads.common.FullscreenAd
import com.yandex.mobile.ads.common.FullscreenAdEventListener
import com.yandex.mobile.ads.common.FullscreenAdLoadListener
import com.yandex.mobile.ads.common.FullscreenAdLoader

class InterstitialAdLoader(context: Context) :
    FullscreenAdLoader<InterstitialAd, InterstitialAdLoadListener>({ InterstitialAd(it) })

interface InterstitialAdLoadListener : FullscreenAdLoadListener<InterstitialAd>

class InterstitialAd internal constructor(adUnitId: String) : FullscreenAd<InterstitialAdEventListener>(adUnitId, shown) {
    companion object {
        /** Unit ids of the interstitials shown so far (for tests). */
        val shown = mutableListOf<String>()
    }
}

interface InterstitialAdEventListener : FullscreenAdEventListener
