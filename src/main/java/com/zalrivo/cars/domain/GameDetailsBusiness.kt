/*
 * Holds a game's full details, built from GameDetailsResponse with each missing field replaced by
 * zero, an empty string or an empty list. Similar games and files reuse their own toBusiness
 * mappings. Each supported version entry is wrapped directly in its version class, and the three
 * links each fall back to an empty string on their own.
 */
package com.zalrivo.cars.domain

import com.zalrivo.cars.data.responses.GameDetailsResponse

data class GameDetailsBusiness(
    val id: Long = 0,
    val title: String = "",
    val imageUrlsList: List<String> = listOf(),
    val similarGames: List<CategoryGameBusiness> = listOf(),
    val files: List<GameFileBusiness> = listOf(),
    val supportedVersions: List<MinecraftVersionBusiness> = listOf(),
    val links: GameDetailsLinksBusiness = GameDetailsLinksBusiness()
)

data class GameDetailsLinksBusiness(
    val like: String = "",
    val report: String = "",
    val installed: String = ""
)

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
