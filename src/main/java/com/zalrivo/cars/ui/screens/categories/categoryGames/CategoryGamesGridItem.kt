/*
 * Draws one grid item that puts the first two games of the filtered list side by side, with a
 * native ad block under them. Tapping a card passes that card's game to the click callback. On
 * tablets each card also gets the other card's title. A flag shared through MutableState is set by
 * an effect once an ad exists, and the ad block reads that flag to decide needSendShowEvent.
 */
package com.zalrivo.cars.ui.screens.categories.categoryGames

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.ui.components.GameCardBig
import com.zalrivo.cars.ui.components.NativeAdContent
import com.zalrivo.cars.ui.screens.categories.categoryGames.state.ScreenState
import com.zalrivo.cars.ui.state.AppDataState
import com.zalrivo.cars.ui.theme.AppPaddings

/**
 * The flag comes in as MutableState, so its value is held outside this object and a write here is
 * seen by every holder of that state.
 */
class CategoryGamesGridItem(
    private val screenState: ScreenState,
    private val appDataState: AppDataState,
    private val isAlertWasShowed: MutableState<Boolean>,
    private val isTablet: Boolean,
    private val onGameClick: (CategoryGameBusiness) -> Unit,
) {
    /**
     * Being an extension on LazyGridItemScope, Item can only be called inside a lazy grid item
     * block.
     */
    @Composable
    fun LazyGridItemScope.Item() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Only positions 0 and 1 are ever read. With an empty list neither card is drawn,
                // and the row holds just the spacer and the empty right box.
                val gameLeft = screenState.gamesFiltered.firstOrNull()
                if (gameLeft != null) {
                    // For [A, B] on a tablet, the left card gets "B" and the right card gets "A".
                    // On a phone, or with no second game, it gets an empty string.
                    val otherGameTitle = if (isTablet) screenState.gamesFiltered.getOrNull(1)?.title ?: "" else ""

                    GameCardBig(
                        modifier = Modifier.weight(1f),
                        title = gameLeft.title,
                        type = gameLeft.type.title,
                        fileSize = gameLeft.file.size,
                        imageUrl = gameLeft.links.logoUrl,
                        likeAmount = gameLeft.likeAmount,
                        downloadsCount = gameLeft.installAmount,
                        isTablet = isTablet,
                        titleForEquals = otherGameTitle,
                        onClick = { onGameClick(gameLeft) }
                    )
                }

                // The spacer is added even when one or both cards are missing.
                Spacer(modifier = Modifier.width(AppPaddings.spacing24))

                val gameRight = screenState.gamesFiltered.getOrNull(1)
                // With one game, the empty weighted Box in the else branch shares the width
                // equally with the left card, so that card stays at half width.
                if (gameRight != null) {
                    val otherGameTitle = if (isTablet) screenState.gamesFiltered.getOrNull(0)?.title ?: "" else ""

                    GameCardBig(
                        modifier = Modifier.weight(1f),
                        title = gameRight.title,
                        type = gameRight.type.title,
                        fileSize = gameRight.file.size,
                        imageUrl = gameRight.links.logoUrl,
                        likeAmount = gameRight.likeAmount,
                        downloadsCount = gameRight.installAmount,
                        isTablet = isTablet,
                        titleForEquals = otherGameTitle,
                        onClick = { onGameClick(gameRight) }
                    )
                } else Box(modifier = Modifier.weight(1f))
            }

            // Once an ad is available, it is not requested again.
            LaunchedEffect(screenState.nativeAd) {
                // Setting the flag turns off needSendShowEvent below, and it stays set for as long as
                // the shared state lives.
                if (screenState.nativeAd != null) isAlertWasShowed.value = true
            }

            // screenDataMap is {categoryId: id} when a category is selected and an empty map
            // otherwise.
            NativeAdContent(
                nativeAd = screenState.nativeAd,
                isShowAd = appDataState.appData.settings.isNativeEnabledOnLists,
                needSendShowEvent = !isAlertWasShowed.value,
                screenName = "CategoryGamesScreen",
                screenDataMap = screenState.selectedCategory?.let { mapOf("categoryId" to it.id) } ?: emptyMap(),
                modifier = Modifier.padding(top = AppPaddings.spacing12)
            )
        }
    }
}
