@file:JvmName("CategoryBusinessKt")

package com.zalrivo.cars.domain

import com.zalrivo.cars.data.responses.CategoryResponse

fun CategoryResponse.toBusiness() = CategoryBusiness(
    id = id ?: 0,
    title = title ?: "",
    bannerImageUrl = bannerImageUrl,
    games = games?.map { it.toBusiness() } ?: listOf(),
    links = CategoryLinksBusiness(getGames = links?.getGames ?: "")
)
