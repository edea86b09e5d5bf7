/*
 * Pairs a shown title with its GameType; both may be null.
 */
package com.zalrivo.cars.data.responses

import com.zalrivo.cars.objects.GameType

data class GameTypeResponse(
    val title: String? = null,
    val type: GameType? = null
)
