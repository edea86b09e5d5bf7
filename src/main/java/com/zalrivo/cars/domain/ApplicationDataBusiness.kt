/*
 * Holds the app-wide settings, links, colours, start categories and groups in non-null form, and
 * can be written to and read from a Parcel. ApplicationResponse.toBusiness builds it by filling
 * each gap in the answer from a default instance. It also parses colour strings and maps nested
 * categories and groups through their own converters. writeToParcel and createFromParcel must
 * visit the same fields in the same order with the same encodings. Nested CategoryBusiness and
 * GroupBusiness items depend on their own writers and CREATORs keeping that agreement.
 */
package com.zalrivo.cars.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import com.zalrivo.cars.data.responses.ApplicationResponse

/**
 * Everything application/main returns; the defaults stand until the splash has loaded it.
 */
data class ApplicationDataBusiness(
    val settings: ApplicationSettingsBusiness = ApplicationSettingsBusiness(),
    val links: ApplicationLinksBusiness = ApplicationLinksBusiness(),
    val colors: ApplicationColorsBusiness = ApplicationColorsBusiness(),
    val startCategories: List<CategoryBusiness> = listOf(),
    val groups: List<GroupBusiness> = listOf()
): Parcelable {
    // Parcelable implementation
    companion object CREATOR : Parcelable.Creator<ApplicationDataBusiness> {
        /**
         * Reads in the order writeToParcel writes: settings, links, colours, categories, groups.
         */
        override fun createFromParcel(parcel: Parcel) = ApplicationDataBusiness(
            ApplicationSettingsBusiness(
                isAdsActive = parcel.readInt() != 0,
                isNativeEnabled = parcel.readInt() != 0,
                isOpenEnabled = parcel.readInt() != 0,
                isNativeEnabledOnLists = parcel.readInt() != 0,
                isNativeEnabledOnAlerts = parcel.readInt() != 0,
                showInterTime = parcel.readInt(),
                showReviewAfterLoadCount = parcel.readInt(),
                bannerImageUrl = parcel.readString(),
                admobInterUid = parcel.readString()!!,
                admobOpenUid = parcel.readString()!!,
                admobNativeUid = parcel.readString()!!,
                applovinInterUid = parcel.readString()!!,
                applovinOpenUid = parcel.readString()!!,
                applovinNativeUid = parcel.readString()!!,
                yaInterUid = parcel.readString()!!,
                yaOpenUid = parcel.readString()!!,
                yaNativeUid = parcel.readString()!!
            ),
            ApplicationLinksBusiness(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!),
            ApplicationColorsBusiness(
                Color(parcel.readLong().toULong()),
                Color(parcel.readLong().toULong()),
                Color(parcel.readLong().toULong())
            ),
            List(parcel.readInt()) {
                // Each nested CREATOR must consume exactly what that item's writeToParcel wrote,
                // or every later read, the group count included, lands on the wrong data.
                CategoryBusiness.CREATOR.createFromParcel(parcel)
            },
            List(parcel.readInt()) {
                // Groups come last; their count is the int written right after the final category.
                GroupBusiness.CREATOR.createFromParcel(parcel)
            }
        )

        /**
         * Lets Parcel create typed arrays; every slot starts null.
         */
        override fun newArray(size: Int) = arrayOfNulls<ApplicationDataBusiness>(size)
    }
    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(settings) {
            // Booleans are written as 1 or 0 ints in this fixed order, and createFromParcel reads
            // them back with != 0 in the same order.
            listOf(isAdsActive, isNativeEnabled, isOpenEnabled, isNativeEnabledOnLists, isNativeEnabledOnAlerts)
                .forEach { parcel.writeInt(if (it) 1 else 0) }
            parcel.writeInt(showInterTime)
            parcel.writeInt(showReviewAfterLoadCount)
            // This is the only nullable string. writeString records null and readString returns
            // it, so it is read without !!. The uids and links have non-null types, which keeps
            // their !! reads from failing.
            parcel.writeString(bannerImageUrl)
            // The nine uids follow grouped by provider, each group in inter, open, native order,
            // matching the named reads.
            listOf(
                admobInterUid, admobOpenUid, admobNativeUid,
                applovinInterUid, applovinOpenUid, applovinNativeUid,
                yaInterUid, yaOpenUid, yaNativeUid
            ).forEach { parcel.writeString(it) }
        }
        parcel.writeString(links.getFavorite)
        parcel.writeString(links.sendFeedback)
        parcel.writeString(links.getAllCategories)
        // Color.value is a packed ULong. toLong keeps all 64 bits, and toULong on read restores
        // the same value, so the colour space bits survive the round trip.
        listOf(colors.main, colors.additional, colors.accent).forEach { parcel.writeLong(it.value.toLong()) }
        // Each list is preceded by its size so the reader's List(size) knows how many items to
        // pull; an empty list writes only 0.
        parcel.writeInt(startCategories.size)
        startCategories.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(groups.size)
        groups.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}

/**
 * Non-null settings, where false, 0 and empty strings are what toBusiness puts in place of missing
 * values. bannerImageUrl alone stays nullable.
 */
data class ApplicationSettingsBusiness(
    val isAdsActive: Boolean = false,
    val isNativeEnabled: Boolean = false,
    val isOpenEnabled: Boolean = false,
    val isNativeEnabledOnLists: Boolean = false,
    val isNativeEnabledOnAlerts: Boolean = false,
    val showInterTime: Int = 0,
    val showReviewAfterLoadCount: Int = 0,
    val bannerImageUrl: String? = null,
    val admobInterUid: String = "",
    val admobOpenUid: String = "",
    val admobNativeUid: String = "",
    val applovinInterUid: String = "",
    val applovinOpenUid: String = "",
    val applovinNativeUid: String = "",
    val yaInterUid: String = "",
    val yaOpenUid: String = "",
    val yaNativeUid: String = ""
)

data class ApplicationLinksBusiness(
    val getFavorite: String = "",
    val sendFeedback: String = "",
    val getAllCategories: String = ""
)

/**
 * The defaults are 0xAARRGGBB literals with full alpha; toBusiness keeps them for any colour that
 * is missing or unparseable.
 */
data class ApplicationColorsBusiness(
    val main: Color = Color(0xFF7AAA4B),
    val additional: Color = Color(0xFFEAF4FF),
    val accent: Color = Color(0xFFFFB800)
)

/**
 * Missing values keep the ApplicationDataBusiness defaults; a colour that is not "#RRGGBB" does too.
 */
fun ApplicationResponse.toBusiness(isRusLocale: Boolean): ApplicationDataBusiness {
    /**
     * A fresh default instance supplies every fallback value below.
     */
    val defaults = ApplicationDataBusiness()
    /**
     * parseColor accepts #RRGGBB, #AARRGGBB and a fixed set of colour names, and throws on
     * anything else. runCatching turns the throw into null, so "#1A2B3C" gives a colour while
     * "1A2B3C" without the hash keeps the default.
     */
    fun color(hex: String?, default: Color) =
        hex?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() } ?: default
    /**
     * Each list is mapped element by element through its own toBusiness, and a null list becomes
     * empty.
     */
    return ApplicationDataBusiness(
        settings = with(defaults.settings) {
            // Inside with, unqualified names such as isAdsActive refer to the defaults. settings
            // still means this response's settings, because ApplicationSettingsBusiness has no
            // member by that name, so a null settings object makes every field fall back.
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
