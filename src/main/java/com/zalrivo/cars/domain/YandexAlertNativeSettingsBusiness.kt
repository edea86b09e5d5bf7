package com.zalrivo.cars.domain

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin generates a no-argument constructor; Gson then keeps these
 * defaults for keys missing from the JSON.
 */
data class YandexAlertNativeSettingsBusiness(

    @SerializedName("hfs")
    val hfs: Int = 14,
    @SerializedName("hph")
    val hph: Int = 30,
    @SerializedName("hpv")
    val hpv: Int = 16,
    @SerializedName("hbpv")
    val hbpv: Int = 8,
    @SerializedName("hbs")
    val hbs: Int = 1,
    @SerializedName("hbfs")
    val hbfs: Int = 14,
    @SerializedName("b")
    val b: Int = 4,
    @SerializedName("ahs")
    val ahs: Int = 14,
    @SerializedName("ats")
    val ats: Int = 14,
    @SerializedName("abpv")
    val abpv: Int = 10,
    @SerializedName("abs")
    val abs: Int = 0,
    @SerializedName("abfs")
    val abfs: Int = 16,
    @SerializedName("abp")
    val abp: Int = 10
)
