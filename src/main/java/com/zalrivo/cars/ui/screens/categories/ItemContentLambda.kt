/*
 * Returns the item-content lambda for a lazy grid of category games. It draws one big game card
 * per index on phones, and on tablets a row that pairs an even-index game with the next one. Each
 * drawn row sits in a padded column, and a native ad is added below the first row when both
 * optional states are supplied. Tapping a card passes that card's own game to onGameClick.
 */
package com.zalrivo.cars.ui.screens.categories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.ui.components.GameCardBig
import com.zalrivo.cars.ui.components.NativeAdContent
import com.zalrivo.cars.ui.screens.categories.state.ScreenState
import com.zalrivo.cars.ui.state.AppDataState
import com.zalrivo.cars.ui.theme.AppPaddings

@Composable
fun ItemContentLambda(
    items: List<CategoryGameBusiness>,
    isTablet: Boolean,
    screenState: ScreenState? = null,
    appDataState: AppDataState? = null,
    category: CategoryBusiness,
    onGameClick: (CategoryGameBusiness) -> Unit
) : @Composable LazyGridItemScope.(Int) -> Unit {
    // The grid must only pass indices inside items, since items[gameIndex] is read before any
    // check.
    return {  gameIndex: Int ->
        val game = items[gameIndex]
        // On tablets two games share one row, so odd indices are drawn by the previous item
        if (!isTablet || gameIndex % 2 != 1) {
            // With five items on a tablet, indices 0, 2 and 4 draw rows (0 with 1, 2 with 3, 4
            // with an empty half), while 1 and 3 compose nothing.
            Column(
                modifier = Modifier
                    .padding(horizontal = AppPaddings.mainContentPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Cards use weight 1f, so one card fills the row on phones and two cards share it
                // equally on tablets.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // titleForEquals on tablets takes the next game's title from items, or an
                    // empty string when there is none.
                    GameCardBig(
                        modifier = Modifier.weight(1f),
                        title = game.title,
                        type = game.type.title,
                        fileSize = game.file.size,
                        imageUrl = game.links.logoUrl,
                        likeAmount = game.likeAmount,
                        downloadsCount = game.installAmount,
                        isTablet = isTablet,
                        titleForEquals = if (isTablet) items.getOrNull(gameIndex + 1)?.title ?: "" else "",
                        onClick = { onGameClick(game) }
                    )
                    if (isTablet) {
                        Spacer(modifier = Modifier.width(AppPaddings.spacing24))
                        // getOrNull yields null past the end, so an odd item count leaves the last
                        // row with one game.
                        val secondGame = items.getOrNull(gameIndex + 1)
                        if (secondGame != null) {
                            // Here titleForEquals is always game.title, because this branch runs
                            // only on tablets, so each card in a pair gets its partner's title.
                            GameCardBig(
                                modifier = Modifier.weight(1f),
                                title = secondGame.title,
                                type = secondGame.type.title,
                                fileSize = secondGame.file.size,
                                imageUrl = secondGame.links.logoUrl,
                                likeAmount = secondGame.likeAmount,
                                downloadsCount = secondGame.installAmount,
                                isTablet = isTablet,
                                titleForEquals = if (isTablet) game.title else "",
                                onClick = { onGameClick(secondGame) }
                            )
                        } else {
                            // The weighted empty Box holds the second half of the row, which keeps
                            // a lone last card at half width.
                            Box(
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                }

                // Only the first row gets the ad, and only when both screenState and appDataState
                // are non-null; the settings flag then decides whether it shows.
                if (gameIndex == 0 && screenState != null && appDataState != null) {
                    NativeAdContent(
                        modifier = Modifier.padding(top = AppPaddings.spacing16),
                        nativeAd = screenState.nativeAd,
                        isShowAd = appDataState.appData.settings.isNativeEnabledOnLists,
                        screenName = "CategoriesScreen"
                    )
                }
            }
        }
    }
}
