/*
 * Describes one ad revenue record; Gson maps each property to the JSON key in its SerializedName,
 * with revenue and precision kept as strings.
 */
package com.zalrivo.cars.domain

import com.google.gson.annotations.SerializedName

data class YandexAdRevenueDataBusiness(
  @SerializedName("ad_unit_id")
  val adUnitId: String,
  @SerializedName("revenueUSD")
  val revenueUSD: String,
  @SerializedName("precision")
  val precision: String,
  @SerializedName("network")
  val network: YandexAdNetworkBusiness
)
