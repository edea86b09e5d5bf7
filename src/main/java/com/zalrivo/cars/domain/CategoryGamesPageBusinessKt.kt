@file:JvmName("CategoryGamesPageBusinessKt")

package com.zalrivo.cars.domain

import com.zalrivo.cars.data.responses.CategoryGamesPageResponse

fun CategoryGamesPageResponse.toBusiness() = CategoryGamesPageBusiness(
    games = games?.map { it.toBusiness() } ?: listOf(),
    nextPageLink = nextPageLink
)
