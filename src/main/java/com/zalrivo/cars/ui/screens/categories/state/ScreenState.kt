package com.zalrivo.cars.ui.screens.categories.state

import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.objects.GameGroup

/**
 * Categories screen state: the first start category with the selected group's games, the other
 * start categories and the list native ad.
 */
data class ScreenState(
    val isLoading: Boolean = false,
    val selectedGroup: GameGroup = GameGroup.BEST,
    val mainCategory: CategoryBusiness? = null,
    val otherCategories: List<CategoryBusiness> = emptyList(),
    val nativeAd: Any? = null
)
