@file:JvmName("GameDetailsBusinessKt")

package com.zalrivo.cars.domain

import com.zalrivo.cars.data.responses.GameDetailsResponse

fun GameDetailsResponse.toBusiness() = GameDetailsBusiness(
    id = id ?: 0,
    title = title ?: "",
    imageUrlsList = imageUrlsList ?: listOf(),
    similarGames = similarGames?.map { it.toBusiness() } ?: listOf(),
    files = files?.map { it.toBusiness() } ?: listOf(),
    supportedVersions = supportedVersions?.map { MinecraftVersionBusiness(it) } ?: listOf(),
    links = GameDetailsLinksBusiness(
        like = links?.like ?: "",
        report = links?.report ?: "",
        installed = links?.installed ?: ""
    )
)
