/*
 * Serves ads from one of two networks, picked once per process: the Yandex SDK when the device
 * language is Russian, AppLovin MAX otherwise. initialize stores the unit ids and switches and
 * builds the Yandex loaders. loadAllAds then starts loading the app-open ad, the interstitial and
 * the natives, and the show and get methods hand out whatever has loaded. Load callbacks clear the
 * shared loading flags and reset their retry multiplier on success; on failure they retry after a
 * delay that doubles each time. Every impression is reported as ad revenue to AppMetrica.
 * isInitializedByApi and the externally set isAdsInitialized must both be true before any load
 * runs.
 */
package com.zalrivo.cars.managers

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.google.gson.Gson
import com.yandex.mobile.ads.appopenad.AppOpenAd
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdEventListener
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.zalrivo.cars.R
import com.zalrivo.cars.domain.YandexAdRevenueDataBusiness
import com.zalrivo.cars.utils.fromJsonTextSafety
import io.appmetrica.analytics.AdRevenue
import io.appmetrica.analytics.AdType
import io.appmetrica.analytics.AppMetrica
import java.util.Currency
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * All state is kept in plain fields with no locking. Retries are posted to the main looper and
 * native reloads run on Dispatchers.Main, so callers are expected to use this object from the main
 * thread too.
 */
class AdManagerImpl(
    private val context: Context
) : AdManager {
    /**
     * Master switch: every load and show method returns without effect while this is false.
     */
    private var isAllAdsEnabled = false
    /**
     * Minimum gap between interstitials, read by isCanShowInterByTimer; it is multiplied by 1000
     * to compare against milliseconds.
     */
    private var interShowIntervalInSeconds = 0
    private var admobInterUid = ""
    private var admobOpenUid = ""
    private var admobNativeUid = ""
    /**
     * An empty id means that network's ad object is never created, because every lazy builder and
     * loader below checks for an empty id first.
     */
    private var applovinInterUid = ""
    private var applovinOpenUid = ""
    private var applovinNativeUid = ""
    private var yaInterUid = ""
    private var yaOpenUid = ""
    private var yaNativeUid = ""

    override var activity : Activity? = null
        set(value) {
            // A recreated activity gets an interstitial of its own, so none stays bound to a
            // destroyed one.
            if (field !== value) applovinInterAdOfActivity = null
            field = value
        }
    // ApploviN
    var applovinAlertNative : MaxAd? = null
    /**
     * AppLovin natives use two slots, alert and default, each pairing a MaxAd with its rendered
     * view; a slot's ad and view are set together and cleared together. The native listener fills
     * the alert slot first and the default slot second.
     */
    var applovinAlertNativeView : MaxNativeAdView? = null
    var applovinDefaultNative : MaxAd? = null
    var applovinDefaultNativeView : MaxNativeAdView? = null
    private val applovinNativeAdViewsList = mutableListOf<MaxNativeAdView>()
    private val applovinNativeAdsList = mutableListOf<MaxAd>()
    /**
     * Holds the MaxAds whose views getNativeAd has handed out; destroyApplovinAds destroys them
     * later.
     */
    private val applovinNativeAdsForDeleteList = mutableListOf<MaxAd>()
    /**
     * Built by lazy, so the id is read only once: if this is first touched before initialize has
     * set applovinNativeUid, null is kept for the life of the object.
     */
    private val applovinNativeAdLoader by lazy {
        if (applovinNativeUid.isEmpty()) {
            null
        } else {
            MaxNativeAdLoader(applovinNativeUid, context).apply {
                this.setNativeAdListener(applovinNativeAdListener)
                this.setRevenueListener { ad ->
                    sendAdRevenue(AdType.NATIVE, ad)
                }
            }
        }
    }
    /**
     * Same once-only lazy rule as the native loader; app-open revenue is reported as AdType.OTHER.
     */
    private val applovinOpenAd by lazy {
        if (applovinOpenUid.isEmpty()) {
            null
        } else {
            MaxAppOpenAd(applovinOpenUid, context).apply {
                this.setListener(applovinOpenAdListener)
                this.setRevenueListener { ad ->
                    sendAdRevenue(AdType.OTHER, ad)
                }
            }
        }
    }
    /**
     * Cache behind the applovinInterAd getter; the activity setter clears it.
     */
    private var applovinInterAdOfActivity : MaxInterstitialAd? = null
    private val applovinInterAd : MaxInterstitialAd?
        // The interstitial needs a non-null activity; it is built on the first read after the
        // activity is set, and built again after a new activity replaces it.
        get() = applovinInterAdOfActivity ?: if (applovinInterUid.isEmpty() || activity == null) {
            null
        } else {
            MaxInterstitialAd(applovinInterUid, activity!!).apply {
                this.setListener(applovinInterAdListener)
                this.setRevenueListener { ad ->
                    sendAdRevenue(AdType.INTERSTITIAL, ad)
                }
            }.also { applovinInterAdOfActivity = it }
        }

    // Yandex
    private val yaNativeAdsList = mutableListOf<NativeAd>()
    /**
     * Stays null unless initialize runs with ads and natives on, a Russian locale and a non-empty
     * native id, so Yandex native loads do nothing otherwise.
     */
    private var yaNativeAdLoader : NativeAdLoader? = null
    /**
     * Images load together with the ad, so a native taken from yaNativeAdsList can be shown
     * straight away.
     */
    private val yaNativeRequestConfig by lazy {
        if (yaNativeUid.isEmpty()) {
            null
        } else {
            NativeAdRequestConfiguration.Builder(yaNativeUid)
                .setShouldLoadImagesAutomatically(true).build()
        }
    }
    private var yaInterAdLoader : InterstitialAdLoader? = null
    private val yaInterRequestConfig by lazy {
        if (yaInterUid.isEmpty()) {
            null
        } else {
            AdRequestConfiguration.Builder(yaInterUid).build()
        }
    }
    /**
     * Holds the loaded Yandex interstitial until it is dismissed or fails to show; non-null is
     * what isInterLoaded reports as loaded.
     */
    private var yaInterAd : InterstitialAd? = null
    private var yaOpenAdLoader : AppOpenAdLoader? = null
    private val yaOpenRequestConfig by lazy {
        if (yaOpenUid.isEmpty()) {
            null
        } else {
            AdRequestConfiguration.Builder(yaOpenUid).build()
        }
    }
    /**
     * Loaded Yandex app-open ad, with the same lifecycle as yaInterAd.
     */
    private var yaOpenAd : AppOpenAd? = null

    private val gson : Gson by lazy {
        Gson()
    }

    override var isAdsInitialized = false
    override var isMainScreenWasShowed = false

    /**
     * Evaluated once, so changing the language while the process is alive does not switch
     * networks.
     */
    private val isRusLocale: Boolean by lazy {
        Locale.getDefault().language == "ru"
    }
    private var isOpenEnabled = false
    override var isInitializedByApi: Boolean = false

    /**
     * Loading flags stop loadOpenAd and loadInterAd from firing a second request while one is in
     * flight. Load callbacks and show-failure handlers reset them.
     */
    var isOpenAdLoading = false
    var isOpenAdShowing = false
    /**
     * Retry delay factors in seconds. Each failure waits multiplier × 1000 ms, then retries and
     * doubles the factor, giving waits of 1 s, 2 s, 4 s, 8 s. Any successful load sets the factor
     * back to 1.
     */
    var loadInterMultiplier = 1L
    var loadOpenMultiplier = 1L
    var loadNativeMultiplier = 1L
    /**
     * Set while an interstitial is on screen; showOpenAd refuses to show an app-open ad during
     * that time.
     */
    var isInterAdShowing = false
    var isInterAdLoading = false

    private var isNativesEnabled : Boolean = false



    /**
     * Epoch millis of the last dismissed interstitial or app-open ad. 0 means none has been
     * dismissed, and isCanShowInterByTimer treats that as free to show.
     */
    var lastInterShowTime = 0L

    /**
     * Must run before anything else can load. It only stores settings and builds Yandex loaders,
     * and requests nothing itself; AppLovin objects are created lazily on first use.
     */
    override fun initialize(
        isAllAdsEnabled: Boolean,
        isNativesEnabled : Boolean,
        isOpenEnabled : Boolean,
        interShowIntervalInSeconds: Int,
        admobInterUid: String,
        admobOpenUid: String,
        admobNativeUid: String,
        applovinInterUid: String,
        applovinOpenUid: String,
        applovinNativeUid: String,
        yaInterUid : String,
        yaOpenUid : String,
        yaNativeUid : String,
    ) {
        this.admobInterUid = admobInterUid
        this.admobOpenUid = admobOpenUid
        this.admobNativeUid = admobNativeUid
        this.applovinInterUid = applovinInterUid
        this.applovinOpenUid = applovinOpenUid
        this.applovinNativeUid = applovinNativeUid
        this.yaInterUid = yaInterUid
        this.yaOpenUid = yaOpenUid
        this.yaNativeUid = yaNativeUid
        this.isAllAdsEnabled = isAllAdsEnabled
        this.isNativesEnabled = isNativesEnabled
        this.isOpenEnabled = isOpenEnabled
        this.interShowIntervalInSeconds = interShowIntervalInSeconds

        // Yandex loaders are created only when ads are on and the device language is Russian.
        // Every other path in this class uses the same isRusLocale choice, so the two networks
        // never mix in one process.
        if (isAllAdsEnabled && isRusLocale) {
            // ЯАДС

            if (isNativesEnabled && yaNativeUid.isNotEmpty()) {


                // The load listener only queues ads. getNativeAd takes them from the front of
                // yaNativeAdsList and attaches the impression listener there.
                yaNativeAdLoader = NativeAdLoader(context).apply {
                    setNativeAdLoadListener(object : NativeAdLoadListener {
                        override fun onAdLoaded(nativeAd: NativeAd) {
                            loadNativeMultiplier = 1L
                            yaNativeAdsList.add(nativeAd)
                        }
                        override fun onAdFailedToLoad(error: AdRequestError) {
                            // The delay is read when the failure happens and the multiplier
                            // doubles only after the retry. With the multiplier at 1, the first
                            // retry comes after 1 s, and a second failure then waits 2 s.
                            Handler(Looper.getMainLooper()).postDelayed({
                                loadNativeAd()
                                loadNativeMultiplier *= 2
                            }, loadNativeMultiplier * SECOND_ON_MILLIS)
                        }
                    })
                }
            }

            // The interstitial loader depends only on a non-empty id, while the native and open
            // loaders also need their enable switches.
            yaInterAdLoader = if (yaInterUid.isEmpty()) { null } else { InterstitialAdLoader(context) }
            yaInterAdLoader?.setAdLoadListener(object : InterstitialAdLoadListener {
                override fun onAdLoaded(ad: InterstitialAd) {
                    loadInterMultiplier = 1L

                    yaInterAd = ad
                    isInterAdLoading = false
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    isInterAdLoading = false

                    Handler(Looper.getMainLooper()).postDelayed({
                        loadInterAd()
                        loadInterMultiplier *= 2
                    }, loadInterMultiplier * SECOND_ON_MILLIS)
                }
            })
            // With the open switch off the loader stays null, so loadOpenAd and showOpenAd have
            // nothing to work on under the Yandex path.
            if (isOpenEnabled && yaOpenUid.isNotEmpty()) {
                yaOpenAdLoader = AppOpenAdLoader(context).apply {
                    setAdLoadListener(object : AppOpenAdLoadListener {
                        override fun onAdLoaded(ad: AppOpenAd) {
                            loadOpenMultiplier = 1L

                            yaOpenAd = ad
                            isOpenAdLoading = false
                        }
                        override fun onAdFailedToLoad(error: AdRequestError) {
                            isOpenAdLoading = false

                            Handler(Looper.getMainLooper()).postDelayed({
                                loadOpenAd()
                                loadOpenMultiplier *= 2
                            }, loadOpenMultiplier * SECOND_ON_MILLIS)
                        }
                    })
                }
            }
        }
        // Set last, after every loader exists; getNativeAd and loadAllAds poll this flag every 200
        // ms until it turns true.
        isInitializedByApi = true
    }
    /**
     * Suspends until an ad is available and returns a Yandex NativeAd, an AppLovin
     * MaxNativeAdView, or Unit when natives will never come (ads or natives switched off after
     * initialize). Callers must check the runtime type. Waiting is done by delaying 200 ms and
     * calling itself again.
     */
    override suspend fun getNativeAd(isAlert: Boolean) : Any? {
        return if (isAllAdsEnabled && isNativesEnabled && isAdsInitialized && isInitializedByApi &&
            (if (isRusLocale) yaNativeUid else applovinNativeUid).isNotEmpty()) {
            if (isRusLocale) {
                if (yaNativeAdsList.isEmpty()) {
                    // Nothing loaded yet, wait and try again
                    delay(200)
                    getNativeAd(isAlert)
                } else {
                    // Taking an ad leaves room in the queue, so loadNativeAd is called to top it
                    // back up towards 3.
                    val nativeAd = yaNativeAdsList.removeFirstOrNull()
                    loadNativeAd()
                    nativeAd?.apply {
                        setNativeAdEventListener(object : NativeAdEventListener {
                            override fun onAdClicked() {}
                            override fun onLeftApplication() {}
                            override fun onReturnedToApplication() {}
                            override fun onImpression(impressionData: ImpressionData?) {
                                sendAdRevenue(AdType.NATIVE, impressionData)
                            }
                        })
                    }
                }
            } else {
                // Alert requests may take either slot, preferring the alert one. Other requests
                // only take the default slot, and keep polling even while the alert slot holds an
                // ad.
                if (isAlert && (applovinAlertNative != null || applovinDefaultNative != null)) {
                    // The slot is emptied before the view is returned so the same view is never
                    // handed out twice, and its MaxAd is queued for destroyApplovinAds.
                    val nativeView = if (applovinAlertNativeView != null) {
                        applovinAlertNative?.apply {
                            applovinNativeAdsForDeleteList.add(this)
                        }
                        applovinAlertNativeView.apply {
                            applovinAlertNativeView = null
                            applovinAlertNative = null
                        }
                    } else {
                        applovinDefaultNative?.apply {
                            applovinNativeAdsForDeleteList.add(this)
                        }
                        applovinDefaultNativeView.apply {
                            applovinDefaultNativeView = null
                            applovinDefaultNative = null
                        }
                    }
                    loadNativeAd()
                    nativeView
                } else if (applovinDefaultNative == null) {
                    delay(200)
                    getNativeAd(isAlert)
                } else {
                    // apply returns the view captured before the slot fields are nulled inside the
                    // block.
                    val nativeView = applovinDefaultNativeView.apply {
                        applovinDefaultNative?.apply {
                            applovinNativeAdsForDeleteList.add(this)
                        }
                        applovinDefaultNativeView = null
                        applovinDefaultNative = null
                    }
                    loadNativeAd()
                    nativeView
                }
            }
        } else if ((isAdsInitialized && isInitializedByApi) || (isInitializedByApi && (!isAllAdsEnabled || !isNativesEnabled))){
            Unit
        } else {
            // Ads are not ready yet, wait and try again
            delay(200)
            getNativeAd(isAlert)
        }
    }

    /**
     * Shows only when a loaded ad exists and the interval since the last show has passed. A loaded
     * ad that is blocked by the timer is kept for a later call.
     */
    override fun showInterAd(activity: Activity) {
        if (isAllAdsEnabled && isInitializedByApi) {
            if (isRusLocale) {
                // ЯАДС
                yaInterAd?.apply {
                    // The listener is attached just before show, so the dismiss and failure
                    // handlers always act on the ad being shown.
                    if (isCanShowInterByTimer()) {
                        setAdEventListener(object : InterstitialAdEventListener {
                            override fun onAdShown() {
                                AppMetrica.reportEvent("Показан интер")
                                isInterAdShowing = true
                            }

                            // Failing to show does not update lastInterShowTime, so the next
                            // loaded ad can be shown without waiting out the interval.
                            override fun onAdFailedToShow(adError: AdError) {
                                yaInterAd?.setAdEventListener(null)
                                yaInterAd = null
                                isInterAdLoading = false
                                isInterAdShowing = false
                                loadInterAd()
                            }

                            // Recording the time here starts the interval from dismissal, and the
                            // next interstitial is requested at once.
                            override fun onAdDismissed() {
                                lastInterShowTime = Date().time
                                yaInterAd?.setAdEventListener(null)
                                yaInterAd = null
                                isInterAdLoading = false
                                isInterAdShowing = false
                                loadInterAd()
                            }

                            override fun onAdClicked() {
                            }

                            override fun onAdImpression(impressionData: ImpressionData?) {
                                sendAdRevenue(AdType.INTERSTITIAL, impressionData)
                            }
                        })
                        show(activity)
                    }
                } ?: run {
                    loadInterAd()
                }
            } else {
                // Uses the stored activity rather than the parameter, because applovinInterAd is
                // built from the stored one and is null without it.
                if (this.activity != null) {
                    applovinInterAd?.apply {
                        if (isReady) {
                            if (isCanShowInterByTimer()) {
                                showAd()
                            }
                        } else {
                            loadInterAd()
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike interstitials there is no timer check, but a dismissed app-open ad still updates
     * lastInterShowTime and so delays the next interstitial.
     */
    override fun showOpenAd(activity: Activity) {
        // Goes on only when ads and app-open ads are enabled, initialize has run, and neither an
        // app-open ad nor an interstitial is currently showing.
        if (!(!isAllAdsEnabled || !isOpenEnabled || isOpenAdShowing || !isInitializedByApi || isInterAdShowing)) {
            if (isRusLocale) {
                // ЯАДС
                yaOpenAd?.apply {
                    setAdEventListener(object : AppOpenAdEventListener {
                        override fun onAdShown() {
                            isOpenAdShowing = true
                        }

                        override fun onAdFailedToShow(adError: AdError) {
                            yaOpenAd?.setAdEventListener(null)
                            yaOpenAd = null
                            isOpenAdShowing = false
                            isOpenAdLoading = false
                            loadOpenAd()
                        }

                        // The ad is dropped and a new one requested, since each loaded ad is shown
                        // once.
                        override fun onAdDismissed() {
                            yaOpenAd?.setAdEventListener(null)
                            yaOpenAd = null
                            isOpenAdShowing = false
                            isOpenAdLoading = false
                            lastInterShowTime = Date().time
                            loadOpenAd()
                        }

                        override fun onAdClicked() {
                        }

                        override fun onAdImpression(impressionData: ImpressionData?) {
                            sendAdRevenue(AdType.OTHER, impressionData)
                        }
                    })
                    show(activity)
                } ?: run {
                    loadOpenAd()
                }
            } else {
                // A not-ready ad triggers a load, so the next call to showOpenAd may find it
                // ready.
                applovinOpenAd?.apply {
                    if (isReady) {
                        showAd()
                    } else {
                        loadOpenAd()
                    }
                }
            }
        }
    }


    /**
     * Polls every 200 ms until initialize has run. After that each load checks isAdsInitialized
     * and returns without effect if it is still false, and nothing here retries that case.
     */
    override fun loadAllAds() {
        if (isInitializedByApi) {
            loadOpenAd()
            loadInterAd()
            preloadAllNativeAds()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                loadAllAds()
            }, 200)
        }
    }


    /**
     * Destroys every AppLovin native whose view was handed out by getNativeAd, then empties the
     * queue so none is destroyed twice.
     */
    override fun destroyApplovinAds() {

        applovinNativeAdsForDeleteList.forEach { ad ->
            applovinNativeAdLoader?.destroy(ad)
        }
        applovinNativeAdsForDeleteList.clear()
    }
    /**
     * Under AppLovin this reads the lazy open ad and may create it as a side effect.
     */
    override fun isOpenLoaded(): Boolean {
        return if (isRusLocale) {
            // ЯАДС
            yaOpenAd != null
        } else {
            applovinOpenAd?.isReady ?: false
        }
    }

    /**
     * Reading applovinInterAd can build the interstitial if an activity is set and none exists
     * yet.
     */
    override fun isInterLoaded(): Boolean {
        return if (isRusLocale) {
            // ЯАДС
            yaInterAd != null
        } else {
            applovinInterAd?.isReady ?: false
        }
    }

    /**
     * Requests at most one native per call, in a main-thread coroutine because the AppLovin view
     * is built with the context.
     */
    fun loadNativeAd() {
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            if (isAllAdsEnabled && isNativesEnabled && isAdsInitialized && isInitializedByApi) {
                if (isRusLocale) {
                    // ЯАДС
                    if (yaNativeAdsList.size < 3) {
                        yaNativeRequestConfig?.let { yaNativeRequestConfig ->
                            yaNativeAdLoader?.loadAd(yaNativeRequestConfig)
                        }
                    }
                } else {
                    // A new AppLovin view is loaded only while one of the two slots is empty. The
                    // listener decides which slot the result goes to.
                    if (applovinAlertNativeView == null || applovinDefaultNativeView == null) {

                        // The binder maps the ad's title, body, advertiser, icon, media and
                        // call-to-action to views in R.layout.ad_unified_max, and each load needs
                        // a fresh MaxNativeAdView.
                        val binder = MaxNativeAdViewBinder.Builder(R.layout.ad_unified_max)
                            .setTitleTextViewId(R.id.ad_headline)
                            .setBodyTextViewId(R.id.ad_body)
                            .setAdvertiserTextViewId(R.id.ad_advertiser)
                            .setIconImageViewId(R.id.ad_app_icon)
                            .setMediaContentViewGroupId(R.id.ad_media)
                            .setCallToActionButtonId(R.id.ad_call_to_action)
                            .build()
                        val maxNativeAdView = MaxNativeAdView(binder, context)

                        applovinNativeAdLoader?.loadAd(maxNativeAdView)
                    }
                }
            }
        }
    }

    /**
     * Fills the queues at start: three Yandex requests, matching the cap in loadNativeAd, or two
     * AppLovin loads, one per slot.
     */
    private fun preloadAllNativeAds() {
        if (isAllAdsEnabled && isNativesEnabled && isAdsInitialized && isInitializedByApi) {
            if (isRusLocale) {
                // ЯАДС
                repeat(3) {
                    yaNativeRequestConfig?.let { yaNativeRequestConfig ->
                        yaNativeAdLoader?.loadAd(yaNativeRequestConfig)
                    }
                }
            } else {
                repeat(2) {

                    val binder = MaxNativeAdViewBinder.Builder(R.layout.ad_unified_max)
                        .setTitleTextViewId(R.id.ad_headline)
                        .setBodyTextViewId(R.id.ad_body)
                        .setAdvertiserTextViewId(R.id.ad_advertiser)
                        .setIconImageViewId(R.id.ad_app_icon)
                        .setMediaContentViewGroupId(R.id.ad_media)
                        .setCallToActionButtonId(R.id.ad_call_to_action)
                        .build()
                    val maxNativeAdView = MaxNativeAdView(binder, context)

                    applovinNativeAdLoader?.loadAd(maxNativeAdView)
                }
            }
        }
    }


    /**
     * The loading flag is set before the request and cleared by the load listener, which prevents
     * duplicate requests.
     */
    fun loadInterAd() {
        if ((isInterAdLoading || !isAdsInitialized) || !isAllAdsEnabled || !isInitializedByApi) {
            return
        }
        isInterAdLoading = true
        if (isRusLocale) {
            // ЯАДС
            yaInterRequestConfig?.let { yaInterRequestConfig ->
                yaInterAdLoader?.loadAd(yaInterRequestConfig)
            }
        } else {
            // AppLovin interstitials need an activity. Without one the method waits 2 s. If the
            // activity is still missing, it clears the flag and calls itself, which posts another
            // 2 s wait, so it polls every 2 s until an activity is set.
            if (activity != null){
                applovinInterAd?.apply {
                    loadAd()
                }
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (activity != null) {
                        applovinInterAd?.apply {
                            loadAd()
                        }
                    } else {
                        isInterAdLoading = false
                        loadInterAd()
                    }
                }, 2000)
            }
        }
    }
    /**
     * Works like loadInterAd but also needs the open switch, and needs no activity because the
     * AppLovin app-open ad is built with the context.
     */
    fun loadOpenAd() {
        if ((isOpenAdLoading || !isAdsInitialized) || !isAllAdsEnabled || !isOpenEnabled || !isInitializedByApi) {
            return
        }

        isOpenAdLoading = true

        if (isRusLocale) {
            // ЯАДС
            yaOpenRequestConfig?.let { yaOpenRequestConfig ->
                yaOpenAdLoader?.loadAd(yaOpenRequestConfig)
            }
        } else {
            applovinOpenAd?.apply {
                loadAd()
            }
        }

    }

    /**
     * Listeners shared by the lazily built AppLovin objects. Lazy initialization lets the ad
     * builders above refer to them before this point in the class body.
     */
    private val applovinInterAdListener by lazy {
        object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                loadInterMultiplier = 1L

                isInterAdLoading = false
            }

            /**
             * Hidden means dismissed, so the interval timer restarts and a new interstitial is
             * requested.
             */
            override fun onAdHidden(ad: MaxAd) {
                lastInterShowTime = Date().time

                isInterAdLoading = false
                isInterAdShowing = false
                loadInterAd()
            }

            override fun onAdClicked(ad: MaxAd) {
            }

            /**
             * Same backoff as the Yandex path, sharing loadInterMultiplier: with the factor at 4
             * the retry comes after 4 s and the factor becomes 8.
             */
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                isInterAdLoading = false

                Handler(Looper.getMainLooper()).postDelayed({
                    loadInterAd()
                    loadInterMultiplier *= 2
                }, loadInterMultiplier * SECOND_ON_MILLIS)
            }

            /**
             * A display failure leaves lastInterShowTime unchanged and requests a replacement at
             * once.
             */
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                isInterAdLoading = false
                loadInterAd()
            }

            override fun onAdDisplayed(ad: MaxAd) {
                AppMetrica.reportEvent("Показан интер")
                isInterAdShowing = true
            }
        }
    }
    private val applovinOpenAdListener by lazy {
        object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                loadOpenMultiplier = 1L
                isOpenAdLoading = false
            }

            /**
             * The app-open ad also stamps lastInterShowTime, so an interstitial cannot follow it
             * until the interval has passed.
             */
            override fun onAdHidden(ad: MaxAd) {
                isOpenAdShowing = false
                isOpenAdLoading = false
                lastInterShowTime = Date().time
                loadOpenAd()
            }

            override fun onAdClicked(ad: MaxAd) {
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                isOpenAdLoading = false

                Handler(Looper.getMainLooper()).postDelayed({
                    loadOpenAd()
                    loadOpenMultiplier *= 2
                }, loadOpenMultiplier * SECOND_ON_MILLIS)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                isOpenAdLoading = false
                loadOpenAd()
            }

            override fun onAdDisplayed(ad: MaxAd) {
                isOpenAdShowing = true
            }
        }
    }
    private val applovinNativeAdListener by lazy {
        object : MaxNativeAdListener() {

            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                super.onNativeAdLoaded(nativeAdView, ad)
                loadNativeMultiplier = 1L
                // The first view fills the alert slot and later ones the default slot. A load
                // while both slots are full replaces the default slot's ad and view.
                if (nativeAdView != null) {
                    if (applovinAlertNative == null) {
                        applovinAlertNative = ad
                        applovinAlertNativeView = nativeAdView
                    } else {
                        applovinDefaultNative = ad
                        applovinDefaultNativeView = nativeAdView
                    }
                } else {
                    // A load without a view leaves both slots as they were, so another load is
                    // requested at once.
                    loadNativeAd()
                }
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                super.onNativeAdLoadFailed(adUnitId, error)


                Handler(Looper.getMainLooper()).postDelayed({
                    loadNativeAd()
                    loadNativeMultiplier *= 2
                }, loadNativeMultiplier * SECOND_ON_MILLIS)
            }

            /**
             * Only reported; the expired ad stays in its slot and can still be handed out by
             * getNativeAd.
             */
            override fun onNativeAdExpired(ad: MaxAd) {
                AppMetrica.reportEvent("onNativeAdExpired")
                super.onNativeAdExpired(ad)
            }
        }
    }
    /**
     * Yandex impressions carry revenue as JSON in rawData. It is parsed with Gson into
     * YandexAdRevenueDataBusiness, and when rawData is null or fromJsonTextSafety returns null,
     * nothing is reported.
     */
    private fun sendAdRevenue(adType: AdType, impression : ImpressionData?) {
        impression?.rawData?.fromJsonTextSafety(
            YandexAdRevenueDataBusiness::class.java, gson)?.let {
            AppMetrica.reportAdRevenue(
                AdRevenue.newBuilder(it.revenueUSD.toDouble(), Currency.getInstance("USD"))
                    .withAdNetwork(it.network.name)
                    .withAdType(adType)
                    .withAdUnitId(it.adUnitId)
                    .withPrecision(it.precision)
                    .build()
            )
        }
    }
    /**
     * MAX impressions provide revenue, network, unit id and precision directly; all revenue is
     * sent as USD.
     */
    private fun sendAdRevenue(adType: AdType, ad : MaxAd) {
        AppMetrica.reportAdRevenue(
            AdRevenue.newBuilder(ad.revenue, Currency.getInstance("USD"))
                .withAdNetwork(ad.networkName)
                .withAdType(adType)
                .withAdUnitId(ad.adUnitId)
                .withPrecision(ad.revenuePrecision)
                .build()
            )
    }


    /**
     * True when no interstitial or app-open ad has been dismissed yet, or when more than
     * interShowIntervalInSeconds have passed since the last one. With a 60 s interval and a
     * dismissal at time t, a call at t+30000 ms returns false and one at t+61000 ms returns true.
     */
    private fun isCanShowInterByTimer() : Boolean{
        val currentTime = Date().time
        return currentTime - lastInterShowTime > interShowIntervalInSeconds * SECOND_ON_MILLIS || lastInterShowTime == 0L
    }

    companion object {
        /**
         * Used both for the interstitial interval and for the retry delays of every load.
         */
        private const val SECOND_ON_MILLIS = 1000
    }
}
