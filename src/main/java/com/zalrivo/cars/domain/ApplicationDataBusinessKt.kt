@file:JvmName("ApplicationDataBusinessKt")

package com.zalrivo.cars.domain

import androidx.compose.ui.graphics.Color
import com.zalrivo.cars.data.responses.ApplicationResponse

/**
 * Missing values keep the ApplicationDataBusiness defaults; a colour that is not "#RRGGBB" does too.
 */
fun ApplicationResponse.toBusiness(isRusLocate: Boolean): ApplicationDataBusiness {
    val defaults = ApplicationDataBusiness()
    fun color(hex: String?, default: Color) =
        hex?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() } ?: default
    return ApplicationDataBusiness(
        settings = with(defaults.settings) {
            ApplicationSettingsBusiness(
                isAdsActive = settings?.isAdsActive ?: isAdsActive,
                isNativeEnabled = settings?.isNativeEnabled ?: isNativeEnabled,
                isOpenEnabled = settings?.isOpenEnabled ?: isOpenEnabled,
                isNativeEnabledOnLists = settings?.isNativeEnabledOnLists ?: isNativeEnabledOnLists,
                isNativeEnabledOnAlerts = settings?.isNativeEnabledOnAlerts ?: isNativeEnabledOnAlerts,
                showInterTime = settings?.showInterTime ?: showInterTime,
                showReviewAfterLoadCount = settings?.showReviewAfterLoadCount ?: showReviewAfterLoadCount,
                bannerImageUrl = settings?.bannerImageUrl,
                admobInterUid = settings?.admobInterUid ?: "",
                admobOpenUid = settings?.admobOpenUid ?: "",
                admobNativeUid = settings?.admobNativeUid ?: "",
                applovinInterUid = settings?.applovinInterUid ?: "",
                applovinOpenUid = settings?.applovinOpenUid ?: "",
                applovinNativeUid = settings?.applovinNativeUid ?: "",
                yaInterUid = settings?.yaInterUid ?: "",
                yaOpenUid = settings?.yaOpenUid ?: "",
                yaNativeUid = settings?.yaNativeUid ?: ""
            )
        },
        links = ApplicationLinksBusiness(
            getFavorite = links?.getFavorite ?: "",
            sendFeedback = links?.sendFeedback ?: "",
            getAllCategories = links?.getAllCategories ?: ""
        ),
        colors = ApplicationColorsBusiness(
            main = color(colors?.main, defaults.colors.main),
            additional = color(colors?.additional, defaults.colors.additional),
            accent = color(colors?.accent, defaults.colors.accent)
        ),
        startCategories = startCategories?.map { it.toBusiness() } ?: listOf(),
        groups = groups?.map { it.toBusiness() } ?: listOf()
    )
}
