@file:JvmName("CategoryGameBusinessKt")

package com.zalrivo.cars.domain

import com.zalrivo.cars.data.responses.CategoryGameResponse

fun CategoryGameResponse.toBusiness() = CategoryGameBusiness(
    id = id ?: 0,
    title = title ?: "",
    type = type?.toBusiness() ?: GameTypeBusiness(),
    file = file?.toBusiness() ?: GameFileBusiness(),
    links = CategoryGameLinksBusiness(
        logoUrl = links?.logoUrl ?: "",
        gameDetailsUrl = links?.gameDetailsUrl ?: ""
    ),
    likeAmount = likeAmount ?: 0,
    installAmount = installAmount ?: 0
)
