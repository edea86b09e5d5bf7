package com.zalrivo.cars.domain

data class CategoryGamesPageBusiness(
    val games: List<CategoryGameBusiness> = listOf(),
    val nextPageLink: String? = null
)
