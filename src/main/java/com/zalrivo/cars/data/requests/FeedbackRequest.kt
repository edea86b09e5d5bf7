/*
 * Gson body for feedback, sent as request_text; disableAd defaults to 1.
 */
package com.zalrivo.cars.data.requests

import com.google.gson.annotations.SerializedName

data class FeedbackRequest(
    @SerializedName("request_text")
    val text: String,
    @SerializedName("disable_ad")
    val disableAd: Int = 1
)
