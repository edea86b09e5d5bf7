/*
 * Draws one row of a lazy list of category games: a large game card for the item at the given
 * index and, only for the second row (index 1), a native ad below it. Tapping the card calls
 * onGameClick with that game through a remembered GameClickHandler. The ad row calls NativeAdAlert
 * whenever screenState.nativeAd changes. The shared isAlertWasShowed flag decides whether the ad
 * view asks to send its show event.
 */
package com.zalrivo.cars.ui.screens.categories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.ui.components.GameCardBig
import com.zalrivo.cars.ui.components.NativeAdContent
import com.zalrivo.cars.ui.screens.categories.state.ScreenState
import com.zalrivo.cars.ui.state.AppDataState
import com.zalrivo.cars.ui.theme.AppPaddings

class FirstItemContent(
    private val items: List<CategoryGameBusiness>,
    private val onGameClick: (CategoryGameBusiness) -> Unit,
    private val screenState: ScreenState,
    private val appDataState: AppDataState,
    private val isAlertWasShowed: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items; everything the row shows comes from this element.
        val categoryGame = items[index]

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            GameCardBig(
                modifier = Modifier
                    .padding(horizontal = AppPaddings.mainContentPadding)
                    .fillMaxWidth(),
                title = categoryGame.title,
                type = categoryGame.type.title,
                fileSize = categoryGame.file.size,
                imageUrl = categoryGame.links.logoUrl,
                likeAmount = categoryGame.likeAmount,
                downloadsCount = categoryGame.installAmount,
                onClick = remember(onGameClick, categoryGame) {
                    // Keyed on both the callback and the game, so the handler is rebuilt only when
                    // either changes and recomposition otherwise reuses the same click instance.
                    GameClickHandler(
                        onGameClick,
                        categoryGame
                    )
                }
            )

            // Native ad shown below the second item
            if (index == 1) {
                // Keyed on nativeAd, so this runs when the row first enters composition and again
                // each time the ad object changes; it is cancelled when the row leaves
                // composition.
                LaunchedEffect(screenState.nativeAd) {
                    NativeAdAlert(screenState, isAlertWasShowed)()
                }

                // Visibility follows the settings flag isNativeEnabledOnLists, and the show event
                // is requested only while isAlertWasShowed is false.
                NativeAdContent(
                    modifier = Modifier
                        .padding(horizontal = AppPaddings.mainContentPadding)
                        .padding(top = AppPaddings.spacing8),
                    nativeAd = screenState.nativeAd,
                    isShowAd = appDataState.appData.settings.isNativeEnabledOnLists,
                    needSendShowEvent = !isAlertWasShowed.value,
                    screenName = "CategoriesScreenNew"
                )
            }
        }
    }
}
