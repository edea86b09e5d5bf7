/*
 * Shows a 28 dp dropdown of the start categories held by ApplicationDataBusiness and marks the
 * screen state's selected category as chosen. A pick is forwarded to the view model, which changes
 * the category. Category titles are used directly as item labels.
 */
package com.zalrivo.cars.ui.screens.categories.categoryGames

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.zalrivo.cars.R
import com.zalrivo.cars.domain.ApplicationDataBusiness
import com.zalrivo.cars.ui.components.DropDownMenu
import com.zalrivo.cars.ui.screens.categories.categoryGames.state.ScreenState
import com.zalrivo.cars.ui.theme.AppColors

internal class CategoryDropDownMenu(
    private val state: ScreenState,
    private val appDataBusiness: ApplicationDataBusiness,
    private val viewModel: CategoryGamesViewModel
) {

    @Composable
    operator fun invoke() {
        DropDownMenu(
            modifier = Modifier.size(28.dp),
            icon = { Icon(painterResource(R.drawable.ic_arrow_right), null, tint = AppColors.black) },
            selectedElement = state.selectedCategory,
            elements = appDataBusiness.startCategories,
            elementName = { it.title },
            onElementClicked = { if (it != state.selectedCategory) viewModel.changeCategory(it) }
        )
    }
}
