/*
 * Shows a categories screen as a lazy grid. The entry composable collects the view model's state,
 * starts the model once, and clears ad work when the screen is left. It then passes the state and
 * navigation callbacks to the content. Each category becomes a full-width header card followed by
 * its games, one cell per game. The first header opens all categories, any other header opens that
 * category's games, and a game tap navigates to the game screen with its id, title and details
 * link in a bundle.
 */
package com.zalrivo.cars.ui.screens.categories

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.zalrivo.cars.R
import com.zalrivo.cars.TABLET_DEVICE_TYPE
import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.ui.LocalAppDataState
import com.zalrivo.cars.ui.components.CategoryCardBig
import com.zalrivo.cars.ui.navigation.MainDestination
import com.zalrivo.cars.ui.screens.categories.state.ScreenState
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.utils.navigateWithBundle
import org.koin.androidx.compose.koinViewModel

@Composable
fun CategoriesScreen(
    navController: NavHostController,
    model: CategoriesViewModel = koinViewModel(),
) {
    // Collecting as Compose state makes each new state emission from the view model recompose the
    // grid.
    val state by model.state.collectAsState()
    val appDataState = LocalAppDataState.current
    val context = LocalContext.current
    // The device type string is read from resources once and kept across recompositions.
    val isTablet = remember {
        context.getString(R.string.device_type) == TABLET_DEVICE_TYPE
    }

    // Keying on Unit runs initialize once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.initialize()
    }

    // onDispose runs when the screen leaves composition, so the ad is cleared and the ad jobs are
    // stopped together when navigating away.
    DisposableEffect(Unit) {
        onDispose {
            model.clearAd()
            model.stopAndClearAdJobs()
        }
    }

    // Navigation arguments travel in a Bundle under fixed string keys. The category id is put as a
    // Long, while the game id is converted to a String.
    ScreenContent(
        state = state,
        onMoreCategoriesClick = { navController.navigate(MainDestination.Categories.AllCategories.route) },
        onShowAllCategoryGamesClick = { category ->
            val bundle = Bundle()
            bundle.putLong("CATEGORY_ID", category.id)
            navController.navigateWithBundle(MainDestination.Categories.CategoryGames.route, bundle)
        },
        onGameClick = {
            val bundle = Bundle()
            bundle.putString("GAME_ID", it.id.toString())
            bundle.putString("GAME_NAME", it.title)
            bundle.putString("GAME_DETAILS_LINK", it.links.gameDetailsUrl)
            navController.navigateWithBundle(MainDestination.Game.route, bundle)
        },
    )
}

@Composable
private fun ScreenContent(
    state: ScreenState,
    onMoreCategoriesClick: () -> Unit,
    onShowAllCategoryGamesClick: (CategoryBusiness) -> Unit,
    onGameClick: (CategoryGameBusiness) -> Unit,
) {
    val appDataState = LocalAppDataState.current
    val context = LocalContext.current
    val isTablet = remember {
        context.getString(R.string.device_type) == TABLET_DEVICE_TYPE
    }

    // A tablet gets 3 columns, otherwise 2. For example, 5 games on a phone fill rows of 2, 2 and
    // 1 cells.
    LazyVerticalGrid(
        columns = GridCells.Fixed(if (isTablet) 3 else 2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = AppPaddings.mainContentVerticalPadding16),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing16),
        horizontalArrangement = Arrangement.spacedBy(AppPaddings.spacing16),
    ) {

        // Items are added in list order, so each category's header row is followed directly by its
        // own games.
        state.otherCategories.forEachIndexed { index, category ->

            // Header spanning the whole row; the first one leads to all categories
            item(span = { GridItemSpan(maxLineSpan) }) {
                CategoryItem(
                    category = category,
                    onClick = {
                        if (index == 0) {
                            onMoreCategoriesClick()
                        } else {
                            onShowAllCategoryGamesClick(category)
                        }
                    },
                )
            }

            val games = category.games

            // Only the first category hands the screen state and app data state to
            // ItemContentLambda. It also sets an explicit one-cell span for each game.
            if (index == 0) {
                itemsIndexed(
                    items = games,
                    span = { _, _ -> GridItemSpan(1) },
                ) { gameIndex, game ->
                    ItemContentLambda(
                        items = games,
                        isTablet = isTablet,
                        screenState = state,
                        appDataState = appDataState,
                        category = category,
                        onGameClick = onGameClick
                    )(this, gameIndex)
                }
            } else {
                // Without a span argument, each game takes one cell by default, matching the first
                // branch.
                itemsIndexed(items = games) { gameIndex, game ->
                    ItemContentLambda(
                        items = games,
                        isTablet = isTablet,
                        category = category,
                        onGameClick = onGameClick
                    )(this, gameIndex)
                }
            }
        }
    }
}

@Composable
private fun CategoryItem(category: CategoryBusiness, onClick: () -> Unit) {
    // Only the title and banner image of the category are shown on the big card.
    CategoryCardBig(title = category.title, imageUrl = category.bannerImageUrl, onClick = onClick)
}
