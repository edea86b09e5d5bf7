/*
 * Holds the API host and the Retrofit base URL built on it.
 */
package com.zalrivo.cars.data.network

object Constants {

    const val API = "api.appvendor.example"

    const val RETROFIT_BASE_URL = "https://$API/v2/"
}
