/*
 * Gson body for a game report: report_text and minecraft_version fields.
 */
package com.zalrivo.cars.data.requests

import com.google.gson.annotations.SerializedName

data class NotWorkRequest(
    @SerializedName("report_text")
    val text: String,
    @SerializedName("minecraft_version")
    val minecraftVersion : String
)
