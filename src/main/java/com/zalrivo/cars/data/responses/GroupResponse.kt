package com.zalrivo.cars.data.responses

import com.zalrivo.cars.objects.GameGroup

/**
 * Games of the first start category in one ordering; sort.name names the GameGroup.
 */
data class GroupResponse(
    val sort: GroupSortResponse? = null,
    val games: List<CategoryGameResponse>? = null
)

data class GroupSortResponse(
    val name: GameGroup? = null
)
