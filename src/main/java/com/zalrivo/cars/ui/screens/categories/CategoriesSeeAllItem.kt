/*
 * Renders a full-width "see all" button as a lazy list item. Tapping it passes the screen state's
 * main category and selected group to the category callback.
 */
package com.zalrivo.cars.ui.screens.categories

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zalrivo.cars.R
import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.ui.components.AppButton
import com.zalrivo.cars.ui.screens.categories.state.ScreenState
import com.zalrivo.cars.ui.theme.AppPaddings

class CategoriesSeeAllItem(
    private val screenState: ScreenState,
    private val onCategoryClick: (CategoryBusiness, GameGroup?) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        AppButton(
            modifier = Modifier
                .padding(horizontal = AppPaddings.mainContentPadding)
                .fillMaxWidth(),
            text = stringResource(id = R.string.see_all_text),
            onClick = {
                val mainCategory = screenState.mainCategory
                if (mainCategory != null) {
                    // The tap does nothing while mainCategory is null. selectedGroup is read at
                    // click time, so the value current at that moment is passed.
                    onCategoryClick(mainCategory, screenState.selectedGroup)
                }
            }
        )
    }
}
