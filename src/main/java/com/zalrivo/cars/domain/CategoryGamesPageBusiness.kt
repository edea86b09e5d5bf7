/*
 * Holds one page of a category's games. A null games list becomes empty, and nextPageLink is
 * passed through unchanged, null included.
 */
package com.zalrivo.cars.domain

import com.zalrivo.cars.data.responses.CategoryGamesPageResponse

data class CategoryGamesPageBusiness(
    val games: List<CategoryGameBusiness> = listOf(),
    val nextPageLink: String? = null
)

fun CategoryGamesPageResponse.toBusiness() = CategoryGamesPageBusiness(
    games = games?.map { it.toBusiness() } ?: listOf(),
    nextPageLink = nextPageLink
)
