/*
 * Plain holders for the application/main answer. Every field is nullable with a null default, so a
 * partial answer still parses. ApplicationResponse.toBusiness then fills each gap from the
 * ApplicationDataBusiness defaults.
 */
package com.zalrivo.cars.data.responses

/**
 * Answer of application/main: settings, links, colours (as "#RRGGBB"), start categories and the
 * first start category's games per group.
 */
data class ApplicationResponse(
    val settings: ApplicationSettingsResponse? = null,
    val links: ApplicationLinksResponse? = null,
    val colors: ApplicationColorsResponse? = null,
    val startCategories: List<CategoryResponse>? = null,
    val groups: List<GroupResponse>? = null
)

/**
 * Each flag, number and uid may be absent. toBusiness turns missing flags into false, missing
 * numbers into 0 and missing uids into empty strings, while bannerImageUrl is passed on as it is,
 * null included.
 */
data class ApplicationSettingsResponse(
    val isAdsActive: Boolean? = null,
    val isNativeEnabled: Boolean? = null,
    val isOpenEnabled: Boolean? = null,
    val isNativeEnabledOnLists: Boolean? = null,
    val isNativeEnabledOnAlerts: Boolean? = null,
    val showInterTime: Int? = null,
    val showReviewAfterLoadCount: Int? = null,
    val bannerImageUrl: String? = null,
    val admobInterUid: String? = null,
    val admobOpenUid: String? = null,
    val admobNativeUid: String? = null,
    val applovinInterUid: String? = null,
    val applovinOpenUid: String? = null,
    val applovinNativeUid: String? = null,
    val yaInterUid: String? = null,
    val yaOpenUid: String? = null,
    val yaNativeUid: String? = null
)

/**
 * A missing link becomes an empty string in toBusiness.
 */
data class ApplicationLinksResponse(
    val getFavorite: String? = null,
    val sendFeedback: String? = null,
    val getAllCategories: String? = null
)

/**
 * These strings go through parseColor in toBusiness, and any that is missing or rejected leaves
 * the default colour in place.
 */
data class ApplicationColorsResponse(
    val main: String? = null,
    val additional: String? = null,
    val accent: String? = null
)
