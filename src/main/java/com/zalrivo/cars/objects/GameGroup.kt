package com.zalrivo.cars.objects

import androidx.annotation.StringRes
import com.zalrivo.cars.R

/**
 * Game orderings shown as tabs; filterParam is sent as the orderBy query of a category page.
 */
enum class GameGroup(val filterParam: String, @StringRes val titleRes: Int) {
    BEST("best", R.string.group_best),
    NEW("new", R.string.group_new),
    POPULAR("popular", R.string.group_popular);

    companion object {
        /**
         * Looks a group up by its constant name; null or an unknown name gives BEST.
         */
        fun findByNameOrDefault(name: String?): GameGroup = values().firstOrNull { it.name == name } ?: BEST
    }
}
