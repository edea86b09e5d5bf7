/*
 * Shows each category as a full-width banner followed by its games in a fixed-column grid, and
 * turns taps into navigation. AllCategoriesScreen reads the top bar, context and app data, asks
 * the view model to load categories from the link in app data, and sets the title. It then hands
 * the collected state to ScreenContent. ScreenContent rebuilds the grid from state.categories on
 * each new state, and its taps come back up as callbacks that AllCategoriesScreen turns into
 * routes with bundled arguments.
 */
package com.zalrivo.cars.ui.screens.categories.allCategories

import android.os.Bundle

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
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
import com.zalrivo.cars.ui.LocalTopBarState
import com.zalrivo.cars.ui.components.CategoryCardBig
import com.zalrivo.cars.ui.components.GameCardSmall
import com.zalrivo.cars.ui.navigation.MainDestination
import com.zalrivo.cars.ui.screens.categories.allCategories.state.ScreenState
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.utils.navigateWithBundle

import org.koin.androidx.compose.koinViewModel

@Composable
fun AllCategoriesScreen(
    navController: NavHostController,
    model: AllCategoriesViewModel = koinViewModel()
) {
    val topBarState = LocalTopBarState.current
    val context = LocalContext.current
    val appDataState = LocalAppDataState.current
    val state by model.state.collectAsState()

    // Computed once while this call stays in composition: the device counts as a tablet when the
    // device_type string resource equals TABLET_DEVICE_TYPE, and the flag is passed to the loader.
    val isTablet = remember { context.getString(R.string.device_type) == TABLET_DEVICE_TYPE }

    // The Unit key makes the load run once when the screen enters composition, not on every
    // recomposition caused by new state; leaving and returning to the screen runs it again.
    LaunchedEffect(Unit) {
        model.loadAllCategories(
            appDataState.appData.links.getAllCategories,
            isTablet
        )
    }

    // A separate one-time effect, so the title string is resolved once on entry rather than on
    // each recomposition.
    LaunchedEffect(Unit) {
        topBarState.setup(context.getString(R.string.all_categories_screen_title))
    }

    ScreenContent(
        state = state,
        onShowAllCategoryGamesClick = { category ->
            navController.navigateWithBundle(
                MainDestination.Categories.CategoryGames.route,
                Bundle().apply {
                    // The category id goes in as a Long, while the game route below receives all
                    // its values as Strings.
                    putLong("CATEGORY_ID", category.id)
                }
            )
        },
        onGameClick = { game ->
            navController.navigateWithBundle(
                MainDestination.Game.route,
                Bundle().apply {
                    // The numeric game id is converted with toString so every game argument has
                    // the same String type.
                    putString("GAME_ID", game.id.toString())
                    putString("GAME_NAME", game.title)
                    putString("GAME_DETAILS_LINK", game.links.gameDetailsUrl)
                }
            )
        }
    )
}

@Composable
private fun ScreenContent(
    state: ScreenState,
    onShowAllCategoryGamesClick: (CategoryBusiness) -> Unit,
    onGameClick: (CategoryGameBusiness) -> Unit
) {
    val context = LocalContext.current
    // This uses the same test as the screen, so the column count follows the device type that was
    // passed to the loader.
    val isTablet = remember { context.getString(R.string.device_type) == TABLET_DEVICE_TYPE }

    // Three columns on tablets and two otherwise; on a phone, a category with 5 games fills rows
    // of 2, 2 and 1 below its header.
    LazyVerticalGrid(
        modifier = Modifier.fillMaxSize(),
        columns = GridCells.Fixed(if (isTablet) 3 else 2),
        contentPadding = PaddingValues(bottom = AppPaddings.mainContentVerticalPadding16),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing16),
        horizontalArrangement = Arrangement.spacedBy(AppPaddings.spacing16)
    ) {
        // Each category adds one header item, then one item per game, so an empty list gives an
        // empty grid and a category without games shows only its banner.
        for (category in state.categories) {
            // Category header spans the full row
            item(
                span = { GridItemSpan(this.maxLineSpan) }
            ) {
                CategoryHeader(
                    category = category,
                    onActionClick = { onShowAllCategoryGamesClick(category) }
                )
            }

            // The index is unused, and no keys are given, so the grid tracks items by position.
            itemsIndexed(category.games) { _, game ->
                CategoryGameItem(
                    game = game,
                    isTablet = isTablet,
                    categoryId = category.id,
                    onGameClick = onGameClick
                )
            }
        }
    }
}

@Composable
private fun CategoryHeader(category: CategoryBusiness, onActionClick: () -> Unit) {
    // A tap on the banner runs onActionClick, which the screen maps to that category's games
    // route.
    CategoryCardBig(title = category.title, imageUrl = category.bannerImageUrl, onClick = onActionClick)
}

@Composable
private fun CategoryGameItem(game: CategoryGameBusiness, isTablet: Boolean, categoryId: Long, onGameClick: (CategoryGameBusiness) -> Unit) {
    // The whole game object is forwarded on tap, so the caller chooses which fields become
    // navigation arguments.
    GameCardSmall(
        title = game.title,
        titleForEquals = "",
        imageUrl = game.links.logoUrl,
        likeAmount = game.likeAmount,
        downloadsCount = game.installAmount,
        isTablet = isTablet,
        onClick = { onGameClick(game) }
    )
}
