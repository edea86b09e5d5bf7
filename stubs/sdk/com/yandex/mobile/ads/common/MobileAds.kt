// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.common): not the real SDK.
// Only the members this app calls. Callbacks are posted to the main looper, never run synchronously.
package com.yandex.mobile.ads.common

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
