/*
 * Composable content for a lazy grid item that shows a category's title centered across the full
 * row width, on a white background with horizontal and vertical padding, in the semi-bold 16 style
 * recolored black.
 */
package com.zalrivo.cars.ui.screens.gameDetails

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppTypography

internal class CategoryTitleItem(private val category: CategoryBusiness) : @Composable (LazyGridItemScope) -> Unit {

@Composable
@OptIn(ExperimentalFoundationApi::class)
override fun invoke(itemScope: LazyGridItemScope) {
    // The background is applied before padding, so the white fill also covers the padded area
    // around the text; swapping the order would leave the padding uncoloured.
    Text(
        text = category.title, modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.white)
            .padding(
                horizontal = AppPaddings.spacing20, vertical = AppPaddings.spacing12
            ), style = AppTypography.semiBold16.copy(color = AppColors.black),
        textAlign = TextAlign.Center
    )
}
}
