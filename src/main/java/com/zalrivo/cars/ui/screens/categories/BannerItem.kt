/*
 * Renders the banner entry at the top of a lazy list from the app settings: it shows the
 * configured banner image across the full width, or falls back to the app name as text when no
 * image URL is set.
 */
package com.zalrivo.cars.ui.screens.categories

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource

import coil.compose.AsyncImage

import com.zalrivo.cars.R
import com.zalrivo.cars.ui.state.AppDataState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppTypography

internal class BannerItem(private val appDataState: AppDataState) {
    @Composable
    operator fun invoke(currentScope: LazyItemScope) = with(currentScope) {
        // A null URL and an empty string both count as no banner, so either case shows the title
        // text with the main content side padding.
        if (appDataState.appData.settings.bannerImageUrl.isNullOrEmpty()) {
            Text(
                text = stringResource(R.string.app_name),
                modifier = Modifier
                    .padding(horizontal = AppPaddings.mainContentPadding)
                    .padding(top = AppPaddings.spacing20),
                style = AppTypography.semiBold16.copy(color = AppColors.white)
            )
        } else {
            // Coil loads the URL asynchronously, and FillWidth scales the image to the row width
            // while keeping its aspect ratio, so the height follows the image.
            AsyncImage(
                model = appDataState.appData.settings.bannerImageUrl,
                contentDescription = "imageUrl",
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        }
    }
}
