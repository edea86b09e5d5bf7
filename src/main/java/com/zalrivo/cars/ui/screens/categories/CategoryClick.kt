package com.zalrivo.cars.ui.screens.categories

import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.objects.GameGroup

// Opens the given category without a selected group
class CategoryClick(
    private val onCategoryClick: (CategoryBusiness, GameGroup?) -> Unit,
    private val category: CategoryBusiness
) : Function0<Unit> {
    /**
     * Always passes null as the group; a selection made elsewhere on screen is not carried over.
     */
    override fun invoke() {
        onCategoryClick(category, null)
    }
}
