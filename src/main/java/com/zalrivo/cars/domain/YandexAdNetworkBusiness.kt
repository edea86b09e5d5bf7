/*
 * Holds an ad network name, which Gson maps to the JSON key name.
 */
package com.zalrivo.cars.domain

import com.google.gson.annotations.SerializedName

data class YandexAdNetworkBusiness(
  @SerializedName("name")
  val name: String
)
