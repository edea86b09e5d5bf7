@file:JvmName("GroupBusinessKt")

package com.zalrivo.cars.domain

import com.zalrivo.cars.data.responses.GroupResponse
import com.zalrivo.cars.objects.GameGroup

/**
 * Absent sort falls back to BEST and absent games to an empty list.
 */
fun GroupResponse.toBusiness() = GroupBusiness(
    sort = sort?.name ?: GameGroup.BEST,
    games = games?.map { it.toBusiness() } ?: listOf()
)
