/*
 * Holds a category with optional preloaded games and a games link; every field may be null.
 */
package com.zalrivo.cars.data.responses

data class CategoryResponse(
    val id: Long? = null,
    val title: String? = null,
    val bannerImageUrl: String? = null,
    val games: List<CategoryGameResponse>? = null,
    val links: CategoryLinksResponse? = null
)

data class CategoryLinksResponse(
    val getGames: String? = null
)
