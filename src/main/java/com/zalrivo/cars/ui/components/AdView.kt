/*
 * Draws a native ad inside Compose by checking the runtime type of an untyped ad object and
 * handing it to an AdMob, Yandex or AppLovin renderer, or showing a spinner while the ad is still
 * null. NativeAdContent reads the shared app state from LocalAppDataState, draws only when the ads
 * and native switches and isShowAd allow it, and builds one modifier (border, width, shape,
 * padding) that every renderer receives. Each renderer picks a compact layout for inline placement
 * and a larger one when isPopUp is true, paints the title and button with app colors, and then
 * passes its views to the ad SDK. A show event goes to AppMetrica when a non-null ad enters
 * composition.
 */
package com.zalrivo.cars.ui.components

import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import com.zalrivo.cars.databinding.AdmobAdNativeBinding
import com.zalrivo.cars.databinding.AdmobAdNativeSmallBinding
import com.zalrivo.cars.databinding.YandexAdNativeBinding
import com.zalrivo.cars.databinding.YandexAdNativeSmallBinding
import com.zalrivo.cars.domain.YandexAlertNativeSettingsBusiness
import com.zalrivo.cars.ui.LocalAppDataState
import com.zalrivo.cars.ui.state.AppDataState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppShapes
import com.zalrivo.cars.utils.box
import io.appmetrica.analytics.AppMetrica

/**
 * Entry point for the native ad slots. nativeAd is Any?, so callers can pass an AdMob NativeAd, a
 * Yandex NativeAd or an AppLovin MaxNativeAdView; null means loading, and a non-null object of any
 * other type draws nothing. yandexAlertNativeSettings only reaches the Yandex pop-up layout, and
 * screenName with screenDataMap only feed the show event.
 */
@Composable
fun NativeAdContent(
    modifier: Modifier = Modifier,
    nativeAd: Any?,
    isPopUp: Boolean = false,
    isShowAd: Boolean,
    withTopShape: Boolean = true,
    yandexAlertNativeSettings: YandexAlertNativeSettingsBusiness = YandexAlertNativeSettingsBusiness(),
    paddingValues: PaddingValues = PaddingValues(
        horizontal = AppPaddings.nativeAdContentHorizontalPadding,
        vertical = 0.dp
    ),
    needSendShowEvent: Boolean = true,
    screenName: String,
    screenDataMap: Map<String, Any> = emptyMap()
) {
    val appDataState = LocalAppDataState.current

    // The show event depends only on a non-null ad and needSendShowEvent, not on the settings
    // check below, so it is reported even when the slot ends up drawing nothing.
    if (nativeAd != null && needSendShowEvent) {
        // Keyed on Unit, the effect runs once when this branch enters composition. Swapping one
        // non-null ad for another does not report again, while going null and back to non-null
        // leaves and re-enters the branch and reports a second time.
        LaunchedEffect(Unit) {
            Log.d("123456", "$screenName + $screenDataMap + $nativeAd")
            // An empty map takes the overload without attributes, so only the event name is sent.
            if (screenDataMap.isEmpty()) {
                AppMetrica.reportEvent("Native: screen - $screenName")
            } else {
                AppMetrica.reportEvent("Native: screen - $screenName", screenDataMap)
            }
        }
    }

    // All three flags must be true; if any is false nothing is composed, not even the loading
    // placeholder.
    if (appDataState.appData.settings.isAdsActive && appDataState.appData.settings.isNativeEnabled && isShowAd) {
        // The border comes before the shape and padding, so it wraps the outer edge while the
        // padding insets the ad content; pop-ups skip the border. With the default paddingValues
        // the content gets horizontal padding only.
        val combinedModifier = modifier
            .then(
                if (!isPopUp) Modifier.border(
                    1.dp,
                    AppColors.black,
                    AppShapes.defaultShape4
                ) else Modifier
            )
            .fillMaxWidth()
            .box(
                shape = if (withTopShape) {
                    AppShapes.defaultShape4
                } else {
                    AppShapes.defaultShape4NoTopShape
                }
            )
            .padding(paddingValues)
        // The Yandex type is written in full because its simple name NativeAd is taken by the
        // imported AdMob class.
        when (nativeAd) {
            is NativeAd -> {
                AdmobNativeAdView(
                    modifier = combinedModifier,
                    ad = nativeAd,
                    isPopUp = isPopUp
                )
            }
            is com.yandex.mobile.ads.nativeads.NativeAd -> {
                YaNativeAdView(
                    modifier = combinedModifier,
                    ad = nativeAd,
                    isPopUp = isPopUp,
                    settings = yandexAlertNativeSettings
                )
            }
            is MaxNativeAdView -> {
                // The AppLovin ad arrives as a ready view rather than as ad data, so it is hosted
                // as it is.
                ApplovinNativeAdView(
                    modifier = combinedModifier,
                    view = nativeAd,
                    isPopUp = isPopUp,
                    isSmall = false
                )
            }
            else -> {
                // Only null reaches a drawn case here; any other unrecognized object falls through
                // with no output.
                when (nativeAd) {
                    null -> {
                        Box(
                            modifier = combinedModifier
                                .height(
                                    height = (if (!isPopUp) {
                                        // Placeholder height is 90 dp inline and 150 dp for a
                                        // pop-up, with a 50 dp spinner centered inside.
                                        90
                                    } else {
                                        150
                                    }).dp
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            AppCircularIndicator(
                                modifier = Modifier.size(50.dp),
                                size = 50.dp
                            )
                        }
                    }
                }
            }
        }
    }
}




/**
 * Both branches run the same steps and differ only in the layout inflated: the small binding
 * inline and the full binding for a pop-up. A null ad composes nothing.
 */
@Composable
private fun AdmobNativeAdView(
    modifier: Modifier = Modifier,
    ad: NativeAd?,
    isPopUp: Boolean = false
) {
    val appDataState = LocalAppDataState.current
    if (ad != null) {
        if (!isPopUp) {
            // The factory inflates once when the view enters composition; update runs then and
            // again on recomposition. Each child view is registered on the root NativeAdView
            // first, and setNativeAd is called last, after all assets are filled, so the SDK sees
            // the final views.
            AndroidViewBinding(
                factory = { inflater, parent, _ ->
                    AdmobAdNativeSmallBinding.inflate(inflater, parent, false)
                },
                modifier = modifier,
                update = {
                    root.mediaView = media
                    root.headlineView = title
                    root.bodyView = body
                    root.callToActionView = callToAction
                    root.iconView = icon
                    root.advertiserView = sponsored

                    ad.headline?.let { text ->
                        title.setTextColor(appDataState.appData.colors.main.toArgb())
                        // A null headline leaves the title text and color as they were inflated.
                        title.text = text
                    }

                    ad.mediaContent?.let { mediaContent -> media.mediaContent = mediaContent }

                    if (ad.body.isNullOrBlank()) {
                        // The body uses GONE and collapses its space, while the button and
                        // advertiser below use INVISIBLE and keep theirs, so a missing button or
                        // advertiser leaves the layout height unchanged.
                        body.visibility = View.GONE
                    } else {
                        body.visibility = View.VISIBLE
                        body.text = ad.body
                    }

                    if (ad.callToAction.isNullOrBlank()) {
                        callToAction.visibility = View.INVISIBLE
                    } else {
                        // Inside this inline branch isPopUp is false, so the button takes the
                        // additional color.
                        val color = if (isPopUp) {
                            appDataState.appData.colors.accent
                        } else {
                            appDataState.appData.colors.additional
                        }
                        callToAction.setBackgroundColor(color.toArgb())
                        callToAction.visibility = View.VISIBLE
                        callToAction.text = ad.callToAction
                    }

                    if (ad.icon == null) {
                        // With no icon the image view is collapsed; otherwise the icon's drawable
                        // is set directly.
                        icon.visibility = View.GONE
                    } else {
                        icon.setImageDrawable(ad.icon!!.drawable)
                        icon.visibility = View.VISIBLE
                    }

                    if (ad.advertiser.isNullOrBlank()) {
                        sponsored.visibility = View.INVISIBLE
                    } else {
                        sponsored.text = ad.advertiser
                        sponsored.visibility = View.VISIBLE
                    }


                    root.setNativeAd(ad)
                }
            )
        } else {
            // Pop-up branch: the same steps applied to the full layout.
            AndroidViewBinding(
                factory = { inflater, parent, _ ->
                    AdmobAdNativeBinding.inflate(inflater, parent, false)
                },
                modifier = modifier,
                update = {
                    root.mediaView = media
                    root.headlineView = title
                    root.bodyView = body
                    root.callToActionView = callToAction
                    root.iconView = icon
                    root.advertiserView = sponsored

                    ad.headline?.let { text ->
                        title.setTextColor(appDataState.appData.colors.main.toArgb())
                        title.text = text
                    }

                    ad.mediaContent?.let { mediaContent -> media.mediaContent = mediaContent }

                    if (ad.body.isNullOrBlank()) {
                        body.visibility = View.GONE
                    } else {
                        body.visibility = View.VISIBLE
                        body.text = ad.body
                    }

                    if (ad.callToAction.isNullOrBlank()) {
                        callToAction.visibility = View.INVISIBLE
                    } else {
                        // Here isPopUp is true, so the button takes the accent color.
                        val color = if (isPopUp) {
                            appDataState.appData.colors.accent
                        } else {
                            appDataState.appData.colors.additional
                        }
                        callToAction.setBackgroundColor(color.toArgb())
                        callToAction.visibility = View.VISIBLE
                        callToAction.text = ad.callToAction
                    }

                    if (ad.icon == null) {
                        icon.visibility = View.GONE
                    } else {
                        icon.setImageDrawable(ad.icon!!.drawable)
                        icon.visibility = View.VISIBLE
                    }

                    if (ad.advertiser.isNullOrBlank()) {
                        sponsored.visibility = View.INVISIBLE
                    } else {
                        sponsored.text = ad.advertiser
                        sponsored.visibility = View.VISIBLE
                    }


                    root.setNativeAd(ad)
                }
            )
        }
    }
}

/**
 * Hosts an AppLovin ad that is already a built MaxNativeAdView. Its title color and button
 * background are set during composition, outside AndroidView, so they are applied again on each
 * recomposition. The factory hands back the same instance, and since the factory runs only once, a
 * different view passed in later is not swapped in.
 */
@Composable
private fun ApplovinNativeAdView(
    modifier: Modifier = Modifier,
    view: MaxNativeAdView,
    isPopUp: Boolean = false,
    isSmall: Boolean = false,
) {
    val appDataState = LocalAppDataState.current
    view.titleTextView.setTextColor(
        appDataState.appData.colors.main.toArgb()
    )
    // Accent for a pop-up and the additional color inline, matching the other renderers.
    view.callToActionButton.setBackgroundColor(
        if (isPopUp) {
            appDataState.appData.colors.accent.toArgb()
        } else {
            appDataState.appData.colors.additional.toArgb()
        }
    )
    AndroidView(
        factory = {
            return@AndroidView view
        },
        modifier = modifier
    )
}

/**
 * Renders a Yandex ad. Inline uses the small binding with extra vertical padding; a pop-up uses
 * the full binding and applies text sizes, button padding and button style from settings. In both
 * cases the views are styled first and then handed to the SDK through a NativeAdViewBinder.
 */
@Composable
private fun YaNativeAdView(
    modifier: Modifier = Modifier,
    ad: com.yandex.mobile.ads.nativeads.NativeAd,
    isPopUp: Boolean = false,
    settings: YandexAlertNativeSettingsBusiness = YandexAlertNativeSettingsBusiness(),
) {
    val appDataState = LocalAppDataState.current

    if (!isPopUp) {
        // This vertical padding is added on top of the padding already in the combined modifier.
        AndroidViewBinding(
            factory = { inflater, parent, _ ->
                YandexAdNativeSmallBinding.inflate(inflater, parent, false)
            },
            modifier = modifier
                .padding(vertical = AppPaddings.nativeAdContentVerticalPadding),
            update = {
                callToAction.setBackgroundColor(
                    if (isPopUp) {
                        appDataState.appData.colors.accent.toArgb()
                    } else appDataState.appData.colors.additional.toArgb()
                )
                title.setTextColor(
                    appDataState.appData.colors.main.toArgb()
                )

                val binder = NativeAdViewBinder.Builder(root)
                    .setBodyView(body)
                    .setCallToActionView(callToAction)
                    .setDomainView(domain)
                    .setFeedbackView(feedback)
                    .setIconView(icon)
                    .setMediaView(media)
                    .setSponsoredView(sponsored)
                    .setTitleView(title)
                    .setWarningView(warning)
                    .build()

                ad.bindNativeAd(binder)
            }
        )
    } else {
        // adButtonPaddingVertical is in dp and is converted with the current density, for example
        // 8 dp at density 2.625 gives 21 px. The toInt calls below drop any fraction.
        val density = LocalDensity.current
        val pxValueForVerticalButtonPaddings = with(density) {
            settings.adButtonPaddingVertical.dp.toPx()
        }
        // Only adButtonBold == 1 selects the bold button; any other value uses the normal one.
        val isBoldButton = settings.adButtonBold == 1
        AndroidViewBinding(
            factory = { inflater, parent, _ ->
                YandexAdNativeBinding.inflate(inflater, parent, false)
            },
            modifier = modifier,
            update = {
                callToActionNormal.setBackgroundColor(
                    if (isPopUp) {
                        // In the pop-up branch isPopUp is true, so both buttons get the accent
                        // color.
                        appDataState.appData.colors.accent.toArgb()
                    } else appDataState.appData.colors.additional.toArgb()
                )
                callToActionBold.setBackgroundColor(
                    if (isPopUp) {
                        appDataState.appData.colors.accent.toArgb()
                    } else appDataState.appData.colors.additional.toArgb()
                )
                title.setTextColor(
                    appDataState.appData.colors.main.toArgb()
                )
                title.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    settings.adHeadlineSize.toFloat()
                )
                body.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    settings.adTextSize.toFloat()
                )
                callToActionNormal.setPadding(
                    callToActionNormal.paddingLeft,
                    pxValueForVerticalButtonPaddings.toInt(),
                    callToActionNormal.paddingRight,
                    pxValueForVerticalButtonPaddings.toInt()
                )
                callToActionBold.setPadding(
                    callToActionBold.paddingLeft,
                    pxValueForVerticalButtonPaddings.toInt(),
                    callToActionBold.paddingRight,
                    pxValueForVerticalButtonPaddings.toInt()
                )
                callToActionNormal.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    settings.adButtonFontSize.toFloat()
                )
                callToActionBold.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    settings.adButtonFontSize.toFloat()
                )
                if (isBoldButton) {
                    // Exactly one of the two buttons is visible. Both were styled above, so either
                    // one is ready to show.
                    callToActionNormal.visibility = View.GONE
                    callToActionBold.visibility = View.VISIBLE
                } else {
                    callToActionNormal.visibility = View.VISIBLE
                    callToActionBold.visibility = View.GONE
                }

                val binder = NativeAdViewBinder.Builder(root)
                    .setBodyView(body)
                    .setCallToActionView(
                        if (isBoldButton) callToActionBold else callToActionNormal
                    )
                    .setDomainView(domain)
                    .setFeedbackView(feedback)
                    .setIconView(icon)
                    .setMediaView(media)
                    .setSponsoredView(sponsored)
                    .setTitleView(title)
                    .setWarningView(warning)
                    .build()

                ad.bindNativeAd(binder)
            }
        )
    }

}
