// Stand-in for the Yandex Mobile Ads SDK app-open ads (com.yandex.mobile.ads.appopenad): not the real SDK.
// A load delivers a plain ad for any non-empty unit id; show() reports shown and impression, then the ad is
// dismissed through the main looper.
package com.yandex.mobile.ads.appopenad

import android.content.Context
import com.yandex.mobile.ads.common.FullscreenAd
import com.yandex.mobile.ads.common.FullscreenAdEventListener
import com.yandex.mobile.ads.common.FullscreenAdLoadListener
import com.yandex.mobile.ads.common.FullscreenAdLoader

class AppOpenAdLoader(context: Context) : FullscreenAdLoader<AppOpenAd, AppOpenAdLoadListener>({ AppOpenAd(it) })

interface AppOpenAdLoadListener : FullscreenAdLoadListener<AppOpenAd>

class AppOpenAd internal constructor(adUnitId: String) : FullscreenAd<AppOpenAdEventListener>(adUnitId, shown) {
    companion object {
        /** Unit ids of the app-open ads shown so far (for tests). */
        val shown = mutableListOf<String>()
    }
}

interface AppOpenAdEventListener : FullscreenAdEventListener
