package com.zalrivo.cars.domain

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
