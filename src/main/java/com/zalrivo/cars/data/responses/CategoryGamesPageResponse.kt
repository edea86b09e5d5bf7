package com.zalrivo.cars.data.responses

/**
 * One page of a category; nextPageLink is null or empty on the last page.
 */
data class CategoryGamesPageResponse(
    val games: List<CategoryGameResponse>? = null,
    val nextPageLink: String? = null
)
