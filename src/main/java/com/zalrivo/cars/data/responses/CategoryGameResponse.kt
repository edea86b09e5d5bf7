/*
 * Holds one game entry as lists return it; every field is nullable with a null default, so absent
 * keys stay null.
 */
package com.zalrivo.cars.data.responses

data class CategoryGameResponse(
    val id: Long? = null,
    val title: String? = null,
    val type: GameTypeResponse? = null,
    val file: GameFileResponse? = null,
    val links: CategoryGameLinksResponse? = null,
    val likeAmount: Long? = null,
    val installAmount: Long? = null
)

data class CategoryGameLinksResponse(
    val logoUrl: String? = null,
    val gameDetailsUrl: String? = null
)
