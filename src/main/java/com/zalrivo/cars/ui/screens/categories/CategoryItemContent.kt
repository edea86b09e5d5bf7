package com.zalrivo.cars.ui.screens.categories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.ui.components.CategoryCardBig
import com.zalrivo.cars.ui.state.AppDataState
import com.zalrivo.cars.ui.theme.AppPaddings

/**
 * Content of a single indexed item in the categories list.
 * On tablets each even index renders a row of up to two cards: its own and the next one.
 */
internal class CategoryItemContent(
    private val items: List<CategoryBusiness>,
    private val isTablet: Boolean,
    private val appDataState: AppDataState,
    private val onCategoryClick: (CategoryBusiness, GameGroup?) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items; the caller must pass an index within items.
        val item = items[index]
        if (isTablet) {
            // Odd indices render nothing on tablets: their card is the second one in the row of
            // the index before.
            if (index % 2 == 0) { // Apply only for the first card of each row
                // The subtitle comes from this item's own games list, picked by the neighbouring
                // index: index 0 reads games[1], index 2 reads games[3]. A missing entry gives an
                // empty subtitle.
                val titleForEquals = if (index % 2 == 0) item.games.getOrNull(index + 1)
                    ?.title else item.games.getOrNull(index - 1)?.title

                // The second card is looked up in startCategories without its first entry, at
                // index + 1, so index 0 pairs with startCategories[2] and index 2 with
                // startCategories[4].
                val categoriesWithoutVIP = appDataState.appData.startCategories
                    .drop(1)

                Row(
                    modifier = Modifier.padding(horizontal = AppPaddings.mainContentPadding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // First item in the row
                    CategoryCardBig(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        title = item.title,
                        imageUrl = item.bannerImageUrl,
                        titleForEquals = titleForEquals ?: "",
                        onClick = {
                            onCategoryClick(
                                item, null
                            )
                        })

                    // The spacer is drawn even when no second card follows, leaving the first card
                    // at weight 1 next to an empty gap.
                    Spacer(modifier = Modifier.width(AppPaddings.spacing16))

                    // Second item in the row
                    categoriesWithoutVIP.getOrNull(index + 1)?.let { item2 ->
                        CategoryCardBig(
                            modifier = Modifier.fillMaxWidth().weight(1f),
                            title = item2.title,
                            titleForEquals = titleForEquals ?: "",
                            imageUrl = item2.bannerImageUrl,
                            onClick = {
                                onCategoryClick(
                                    item2, null
                                )
                            })
                    }
                }
            }
        } else {
            // On phones every index renders one full-width card with no subtitle.
            CategoryCardBig(
                modifier = Modifier
                    .padding(horizontal = AppPaddings.mainContentPadding)
                    .fillMaxWidth(),
                title = item.title,
                imageUrl = item.bannerImageUrl,
                onClick = {
                    onCategoryClick(item, null)
                })
        }
    }
}
