package com.zalrivo.cars.objects

import androidx.annotation.StringRes
import com.zalrivo.cars.R

/**
 * Kinds of content; ALL is only a filter value and is never sent by the server.
 */
enum class GameType(@StringRes val titleRes: Int) {
    ALL(R.string.type_all),
    MAPS(R.string.type_maps),
    ADDONS(R.string.type_addons),
    SKINS(R.string.type_skins)
}
