@file:JvmName("GameTypeBusinessKt")

package com.zalrivo.cars.domain

import com.zalrivo.cars.data.responses.GameTypeResponse
import com.zalrivo.cars.objects.GameType

/**
 * A missing type falls back to MAPS, matching the constructor default.
 */
fun GameTypeResponse.toBusiness() = GameTypeBusiness(
    title = title ?: "",
    type = type ?: GameType.MAPS
)
