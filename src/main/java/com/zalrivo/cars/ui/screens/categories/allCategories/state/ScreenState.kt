package com.zalrivo.cars.ui.screens.categories.allCategories.state

import com.zalrivo.cars.domain.CategoryBusiness

/**
 * All categories screen state: the loaded categories, each with its games.
 */
data class ScreenState(
    val categories: List<CategoryBusiness> = emptyList()
)
