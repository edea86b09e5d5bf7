@file:JvmName("GameFileBusinessKt")

package com.zalrivo.cars.domain

import com.zalrivo.cars.data.responses.GameFileResponse

/**
 * Missing response fields become empty strings or zero size, so callers never see null.
 */
fun GameFileResponse.toBusiness() = GameFileBusiness(
    url = url ?: "",
    size = size ?: 0,
    ext = ext ?: "",
)
