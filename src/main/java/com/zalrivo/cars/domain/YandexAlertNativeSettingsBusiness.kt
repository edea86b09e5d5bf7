/*
 * Holds layout values for a native ad shown in an alert, read by Gson from short JSON keys. Every
 * parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps these defaults
 * for keys missing from the JSON. The SemiBold and Bold fields are Int flags, not Booleans.
 */
package com.zalrivo.cars.domain

import com.google.gson.annotations.SerializedName

data class YandexAlertNativeSettingsBusiness(

    @SerializedName("hfs")
    val headerFontSize: Int = 14,
    @SerializedName("hph")
    val headerPaddingHorizontal: Int = 30,
    @SerializedName("hpv")
    val headerPaddingVertical: Int = 16,
    @SerializedName("hbpv")
    val headerButtonPaddingVertical: Int = 8,
    @SerializedName("hbs")
    val headerButtonSemiBold: Int = 1,
    @SerializedName("hbfs")
    val headerButtonFontSize: Int = 14,
    @SerializedName("b")
    val adTopPadding: Int = 4,
    @SerializedName("ahs")
    val adHeadlineSize: Int = 14,
    @SerializedName("ats")
    val adTextSize: Int = 14,
    @SerializedName("abpv")
    val adButtonPaddingVertical: Int = 10,
    @SerializedName("abs")
    val adButtonBold: Int = 0,
    @SerializedName("abfs")
    val adButtonFontSize: Int = 16,
    @SerializedName("abp")
    val adBottomPadding: Int = 10
)
