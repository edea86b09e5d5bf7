/*
 * Shows the user's favorite games in a grid with a full-width native ad at the top, driven by the
 * view model's screen state and ad state flows. FavoriteScreen collects both flows, sets the top
 * bar title, loads the ad, then initializes the model with the favorites link from app data, and
 * releases the ad and its jobs when it leaves composition. ScreenContent uses three columns on
 * tablets and two otherwise, then shows a spinner, an empty image, game cards or an error with
 * retry, depending on the state. Each card also gets the longest title among the other cards in
 * its row, so cards in one row can match heights.
 */
package com.zalrivo.cars.ui.screens.favorite

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.zalrivo.cars.R
import com.zalrivo.cars.TABLET_DEVICE_TYPE
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.ui.components.ErrorScreenContent
import com.zalrivo.cars.ui.components.GameCardFavoriteSmall
import com.zalrivo.cars.ui.components.NativeAdContent
import com.zalrivo.cars.ui.LocalAppDataState
import com.zalrivo.cars.ui.LocalTopBarState
import com.zalrivo.cars.ui.navigation.MainDestination
import com.zalrivo.cars.ui.screens.favorite.state.ScreenState
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.utils.navigateWithBundle
import org.koin.androidx.compose.koinViewModel

@Composable
fun FavoriteScreen(
    navController: NavHostController,
    model: FavoriteViewModel = koinViewModel()
) {
    val topBarState = LocalTopBarState.current
    val context = LocalContext.current
    val appDataState = LocalAppDataState.current

    // Each new emission recomposes the screen, and its subtype selects which branch of the grid is
    // built.
    val screenState by model.state.collectAsState()
    val adState by model.adState.collectAsState()

    // Keyed on Unit, so the title is set once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        topBarState.setup(
            title = context.getString(R.string.favorite_screen_title)
        )
    }

    // Also runs once per entry into composition; loadAd is called before initialize, in that
    // order, within the same coroutine.
    LaunchedEffect(Unit) {
        model.loadAd()
        model.initialize(appDataState.appData.links.getFavorite)
    }

    // On leaving composition, the ad is cleared and its jobs are stopped, so they do not keep
    // running after the screen is gone.
    DisposableEffect(Unit) {
        onDispose {
            model.clearAd()
            model.stopAndClearAdJobs()
        }
    }

    ScreenContent(
        state = screenState,
        adState = adState,
        onGameClick = { game ->
            navController.navigateWithBundle(
                MainDestination.Game.route,
                Bundle().apply {
                    // The id is converted to a string because all three bundle values are passed
                    // as strings.
                    putString("GAME_ID", game.id.toString())
                    putString("GAME_NAME", game.title)
                    putString("GAME_DETAILS_LINK", game.links.gameDetailsUrl)
                }
            )
        },
        onReloadClick = { model.initialize(appDataState.appData.links.getFavorite) }
    )
}

@Composable
private fun ScreenContent(
    state: ScreenState,
    adState: Any?,
    onGameClick: (CategoryGameBusiness) -> Unit,
    onReloadClick: () -> Unit
) {
    val context = LocalContext.current
    val appDataState = LocalAppDataState.current
    // Remembered so the resource lookup happens once; tablet detection depends only on which
    // device_type string the resources supply.
    val isTablet = remember { context.getString(R.string.device_type) == TABLET_DEVICE_TYPE }

    // The title-pairing logic below relies on this same column count: index % 3 on tablets and
    // index % 2 on phones.
    LazyVerticalGrid(
        columns = GridCells.Fixed(if (isTablet) 3 else 2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(AppPaddings.mainContentPadding),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing12),
        horizontalArrangement = Arrangement.spacedBy(AppPaddings.spacing12)
    ) {
        // Spans the whole row, so the ad never shares a row with a card and the first game always
        // starts a new row in column 0.
        item(span = { GridItemSpan(maxLineSpan) }) {
            // Ad Content
            NativeAdContent(
                nativeAd = adState,
                isShowAd = appDataState.appData.settings.isNativeEnabledOnLists,
                screenName = "FavoriteScreen"
            )
        }

        when(state) {
            is ScreenState.Loading -> {
                // Full span keeps the spinner centered across the whole grid width instead of in a
                // single cell.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Box (
                        modifier = Modifier.fillMaxWidth().padding(top = 200.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }

            is ScreenState.Loaded -> {
                // Empty
                if (state.games.isEmpty()) {
                    // An empty list shows one full-width placeholder instead of any cards.
                    item(span = { GridItemSpan(maxLineSpan) }) { EmptyContent() }
                }
                //Normal Content
                else {
                    // The index counts positions in games only, starting at 0, because the ad item
                    // is outside this list.
                    itemsIndexed(state.games) { index, game ->
                        // Longest title of the other cards in the row, used to align card heights
                        val titleForHeight = if (isTablet) {
                            // index % 3 gives the card's column on tablets. For example, with 5
                            // games, index 3 is column 0 and looks at indices 4 and 5; index 5
                            // does not exist, so the title at index 4 is used.
                            when (index % 3) {
                                0 -> {
                                    // Compare first card with the titles of the two cards to the right
                                    val rightTitle = state.games.getOrNull(index + 1)?.title
                                    val farRightTitle = state.games.getOrNull(index + 2)?.title
                                    // The far-right title wins only if it is strictly longer; ties
                                    // and missing cards fall back to the right neighbor, which is
                                    // null for a card alone in its row.
                                    if (farRightTitle != null && farRightTitle.length > (rightTitle?.length ?: 0)) {
                                        farRightTitle
                                    } else {
                                        rightTitle
                                    }
                                }

                                1 -> {
                                    // Compare middle card with the title of card to the left, then card to the right
                                    val leftTitle = state.games.getOrNull(index - 1)?.title
                                    val rightTitle = state.games.getOrNull(index + 1)?.title
                                    // For example, if the left title has 10 characters and the
                                    // right has 12, the right title is chosen; if there is no
                                    // right card, the left title is always used.
                                    if (rightTitle != null && rightTitle.length > (leftTitle?.length ?: 0)) {
                                        rightTitle
                                    } else {
                                        leftTitle
                                    }
                                }

                                2 -> {
                                    // Compare third card with the titles of the two cards to the left
                                    val leftTitle = state.games.getOrNull(index - 1)?.title
                                    val farLeftTitle = state.games.getOrNull(index - 2)?.title
                                    // Mirrors the first-column case in the other direction; a
                                    // third-column card always has both left neighbors, so neither
                                    // is null here.
                                    if (farLeftTitle != null && farLeftTitle.length > (leftTitle?.length ?: 0)) {
                                        farLeftTitle
                                    } else {
                                        leftTitle
                                    }
                                }

                                else -> ""
                            }
                        } else {
                            // These are the two for phones
                            if (index % 2 == 0) {
                                // On phones, an even index pairs with the next card and an odd
                                // index with the previous one; the last card of an odd-length list
                                // gets null.
                                state.games.getOrNull(index + 1)?.title
                            } else {
                                state.games.getOrNull(index - 1)?.title
                            }
                        }

                        // Null from any branch becomes an empty string, so a card with no row
                        // partner is compared against an empty title.
                        GameCardFavoriteSmall(
                            modifier = Modifier,
                            title = game.title,
                            titleForEquals = titleForHeight ?: "",
                            imageUrl = game.links.logoUrl,
                            likeAmount = game.likeAmount,
                            downloadsCount = game.installAmount,
                            isTablet = isTablet,
                            isShowLikeIcon = true,
                            onClick = { onGameClick(game) }
                        )
                    }
                }
            }

            is ScreenState.Error -> {
                // Full width; retry calls onReloadClick, which runs initialize again with the same
                // favorites link.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    ErrorScreenContent(
                        modifier = Modifier.padding(top = 150.dp),
                        onRetryClick = onReloadClick
                    )
                }
            }
        }
    }
}

/**
 * Shown only when the loaded favorites list is empty.
 */
@Composable
private fun EmptyContent() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The padding is applied after the 500dp height, so the image gets 500 − 2 × 60 = 380dp,
        // and FillHeight scales it to that height.
        Image(
            painter = painterResource(id = R.drawable.image_empty_favorites),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(500.dp)
                .padding(vertical = 60.dp),
            contentScale = ContentScale.FillHeight
        )
    }
}
