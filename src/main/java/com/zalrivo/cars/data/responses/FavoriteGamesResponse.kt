/*
 * Holds the favourite games; each item wraps one game entry.
 */
package com.zalrivo.cars.data.responses

data class FavoriteGamesResponse(
    val items: List<FavoriteGameResponse> = emptyList()
)

data class FavoriteGameResponse(
    val game: CategoryGameResponse = CategoryGameResponse()
)
