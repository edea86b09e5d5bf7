// Stand-in for the AppLovin MAX SDK native ads (com.applovin.mediation.nativeAds): not the real SDK.
// MaxNativeAdView inflates the layout its binder names; loadAd fills its text views with a plain ad for any
// non-empty unit id and reports it loaded, then its revenue.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.postToMain

class MaxNativeAdLoader(private val adUnitId: String, context: Context) {
    private var adListener: MaxNativeAdListener? = null
    private var adRevenueListener: MaxAdRevenueListener? = null

    fun setNativeAdListener(listener: MaxNativeAdListener?) {
        adListener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        adRevenueListener = listener
    }

    /**
     * In this stub, any non-empty unit id fills the view with fixed text and reports load and
     * revenue through the main looper, with no network request, unlike the AppLovin SDK, which
     * fetches a real ad.
     */
    fun loadAd(view: MaxNativeAdView?) = postToMain {
        if (adUnitId.isEmpty()) {
            adListener?.onNativeAdLoadFailed(adUnitId, MaxError("Empty ad unit id"))
        } else {
            val ad = MaxAd(adUnitId)
            view?.render(ad)
            adListener?.onNativeAdLoaded(view, ad)
            adRevenueListener?.onAdRevenuePaid(ad)
        }
    }

    fun destroy(ad: MaxAd) {
        destroyed += ad
    }

    companion object {
        /** Ads passed to destroy so far (for tests). */
        val destroyed = mutableListOf<MaxAd>()
    }
}

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
    open fun onNativeAdExpired(ad: MaxAd) {}
}

class MaxNativeAdView(private val binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(binder.layoutId, this, true)
    }

    val titleTextView: TextView = findViewById<TextView>(binder.titleId)!!
    val callToActionButton: Button = findViewById<Button>(binder.callToActionId)!!

    internal fun render(ad: MaxAd) {
        titleTextView.text = "Ad ${ad.adUnitId}"
        findViewById<TextView>(binder.bodyId)?.text = "Stand-in native ad"
        findViewById<TextView>(binder.advertiserId)?.text = ad.networkName
        callToActionButton.text = "Open"
    }
}

class MaxNativeAdViewBinder private constructor(internal val layoutId: Int) {
    internal var titleId = 0
    internal var bodyId = 0
    internal var advertiserId = 0
    internal var callToActionId = 0

    class Builder(layoutId: Int) {
        private val binder = MaxNativeAdViewBinder(layoutId)
        fun setTitleTextViewId(id: Int) = apply { binder.titleId = id }
        fun setBodyTextViewId(id: Int) = apply { binder.bodyId = id }
        fun setAdvertiserTextViewId(id: Int) = apply { binder.advertiserId = id }
        /**
         * This stub drops the icon and media ids, unlike the AppLovin SDK builder, which keeps
         * them so those views get filled.
         */
        fun setIconImageViewId(id: Int) = this
        fun setMediaContentViewGroupId(id: Int) = this
        fun setCallToActionButtonId(id: Int) = apply { binder.callToActionId = id }
        fun build() = binder
    }
}
