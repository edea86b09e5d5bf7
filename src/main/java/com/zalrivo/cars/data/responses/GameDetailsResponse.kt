package com.zalrivo.cars.data.responses

/**
 * imageUrlsList holds the YouTube video url (".../watch?v=<id>") first, then the screenshot urls.
 */
data class GameDetailsResponse(
    val id: Long? = null,
    val title: String? = null,
    val imageUrlsList: List<String>? = null,
    val similarGames: List<CategoryGameResponse>? = null,
    val files: List<GameFileResponse>? = null,
    val supportedVersions: List<String>? = null,
    val links: GameDetailsLinksResponse? = null
)

data class GameDetailsLinksResponse(
    val like: String? = null,
    val report: String? = null,
    val installed: String? = null
)
