// Stand-in for the Yandex Mobile Ads SDK native ads (com.yandex.mobile.ads.nativeads): not the real SDK.
// A load delivers a plain text ad for any non-empty unit id; bindNativeAd fills the binder's text views, and the
// first bind counts as the impression.
package com.yandex.mobile.ads.nativeads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.impressionDataFor
import com.yandex.mobile.ads.common.postToMain

class NativeAdLoader(context: Context) {
    private var loadListener: NativeAdLoadListener? = null

    fun setNativeAdLoadListener(listener: NativeAdLoadListener?) {
        loadListener = listener
    }

    fun loadAd(configuration: NativeAdRequestConfiguration) = postToMain {
        val adUnitId = configuration.adUnitId
        if (adUnitId.isEmpty()) {
            loadListener?.onAdFailedToLoad(AdRequestError("Empty ad unit id"))
        } else {
            loadListener?.onAdLoaded(NativeAd(adUnitId))
        }
    }
}

interface NativeAdLoadListener {
    fun onAdLoaded(nativeAd: NativeAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

class NativeAdRequestConfiguration private constructor(internal val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        /**
         * This flag is ignored in this stub; in the real SDK it decides whether image assets load
         * with the ad.
         */
        fun setShouldLoadImagesAutomatically(shouldLoad: Boolean) = this
        fun build() = NativeAdRequestConfiguration(adUnitId)
    }
}

class NativeAd internal constructor(private val adUnitId: String) {
    /**
     * The media asset is always null in this stub, so callers never get an aspect ratio, while the
     * real SDK supplies media for ads that have it.
     */
    val adAssets = NativeAdAssets(null)
    private var eventListener: NativeAdEventListener? = null
    private var isImpressed = false

    fun setNativeAdEventListener(listener: NativeAdEventListener?) {
        eventListener = listener
    }

    fun bindNativeAd(binder: NativeAdViewBinder) {
        binder.title?.text = "Ad $adUnitId"
        binder.body?.text = "Stand-in native ad"
        binder.callToAction?.text = "Open"
        binder.domain?.text = "yandex stand-in"
        binder.sponsored?.text = "Ad"
        binder.warning?.text = ""
        if (!isImpressed) {
            isImpressed = true
            shown += adUnitId
            eventListener?.onImpression(impressionDataFor(adUnitId))
        }
    }

    companion object {
        /** Unit ids of the native ads bound to a view so far (for tests). */
        val shown = mutableListOf<String>()
    }
}

class NativeAdAssets internal constructor(val media: NativeAdMedia?)

class NativeAdMedia internal constructor(val aspectRatio: Float)

interface NativeAdEventListener {
    fun onAdClicked()
    fun onLeftApplication()
    fun onReturnedToApplication()
    fun onImpression(impressionData: ImpressionData?)
}

class NativeAdViewBinder private constructor() {
    internal var title: TextView? = null
    internal var body: TextView? = null
    internal var callToAction: TextView? = null
    internal var domain: TextView? = null
    internal var sponsored: TextView? = null
    internal var warning: TextView? = null

    class Builder(nativeAdView: NativeAdView) {
        private val binder = NativeAdViewBinder()
        fun setTitleView(view: TextView?) = apply { binder.title = view }
        fun setBodyView(view: TextView?) = apply { binder.body = view }
        fun setCallToActionView(view: TextView?) = apply { binder.callToAction = view }
        fun setDomainView(view: TextView?) = apply { binder.domain = view }
        fun setSponsoredView(view: TextView?) = apply { binder.sponsored = view }
        fun setWarningView(view: TextView?) = apply { binder.warning = view }
        /**
         * The icon, feedback and media setters drop their view in this stub, so bindNativeAd never
         * fills them, unlike the real SDK, which binds them from the ad's assets.
         */
        fun setIconView(view: ImageView?) = this
        fun setFeedbackView(view: ImageView?) = this
        fun setMediaView(view: MediaView?) = this
        fun build() = binder
    }
}

class NativeAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class MediaView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
