package com.zalrivo.cars.ui.screens.categories

import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.objects.GameGroup

// Opens the given category without a selected group
class FirstCategoryClick(
    private val onCategoryClick: (CategoryBusiness, GameGroup?) -> Unit,
    private val category: CategoryBusiness
) : Function0<Unit> {
    /**
     * Always passes a null group, so the category opens unfiltered regardless of any group
     * selected on screen.
     */
    override fun invoke() {
        onCategoryClick(category, null)
    }
}
