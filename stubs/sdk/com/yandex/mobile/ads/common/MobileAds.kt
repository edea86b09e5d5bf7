// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.common): not the real SDK.
// Only the members this app calls. Callbacks are posted to the main looper, never run synchronously.
package com.yandex.mobile.ads.common

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    fun initialize(context: Context, listener: InitializationListener) {
        postToMain { listener.onInitializationCompleted() }
    }
}

fun interface InitializationListener {
    fun onInitializationCompleted()
}

class AdRequestConfiguration private constructor(internal val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build() = AdRequestConfiguration(adUnitId)
    }
}

class AdRequestError internal constructor(val description: String)

class AdError internal constructor(val description: String)

class ImpressionData internal constructor(val rawData: String)

internal fun postToMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

/** Impression data as raw JSON, with the fields YandexAdRevenueDataBusiness reads. */
internal fun impressionDataFor(adUnitId: String) = ImpressionData(
    """{"ad_unit_id":"$adUnitId","revenueUSD":"0.001","precision":"estimated","network":{"name":"Yandex"}}"""
)

/** What this SDK's full-screen ad kinds have in common; each kind names its own listener types. */
interface FullscreenAdLoadListener<A> {
    fun onAdLoaded(ad: A)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface FullscreenAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(adError: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onAdImpression(impressionData: ImpressionData?)
}

/** A load delivers a plain ad for any non-empty unit id. */
open class FullscreenAdLoader<A, L : FullscreenAdLoadListener<A>> internal constructor(private val create: (String) -> A) {
    private var loadListener: L? = null

    fun setAdLoadListener(listener: L?) {
        loadListener = listener
    }

    fun loadAd(configuration: AdRequestConfiguration) = postToMain {
        val adUnitId = configuration.adUnitId
        if (adUnitId.isEmpty()) {
            loadListener?.onAdFailedToLoad(AdRequestError("Empty ad unit id"))
        } else {
            loadListener?.onAdLoaded(create(adUnitId))
        }
    }
}

/** show() reports shown and impression, then the ad is dismissed through the main looper. */
open class FullscreenAd<L : FullscreenAdEventListener> internal constructor(
    private val adUnitId: String,
    private val shown: MutableList<String>
) {
    private var eventListener: L? = null

    fun setAdEventListener(listener: L?) {
        eventListener = listener
    }

    fun show(activity: Activity) {
        val listener = eventListener
        shown += adUnitId
        listener?.onAdShown()
        listener?.onAdImpression(impressionDataFor(adUnitId))
        postToMain { listener?.onAdDismissed() }
    }
}
