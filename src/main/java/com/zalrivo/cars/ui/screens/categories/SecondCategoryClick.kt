/*
 * Wraps the category callback and one fixed category as a no-argument click action.
 */
package com.zalrivo.cars.ui.screens.categories

import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.objects.GameGroup

// Opens the second category without a selected group
class SecondCategoryClick(
    private val onCategoryClick: (CategoryBusiness, GameGroup?) -> Unit,
    private val secondCategory: CategoryBusiness
) : Function0<Unit> {
    override fun invoke() {
        // Each call forwards the same stored secondCategory with null as the group.
        onCategoryClick(secondCategory, null)
    }
}
