/*
 * Builds the categories home screen in Compose from a view model's loading or loaded state. Once
 * loaded, one lazy list shows a banner, a sticky row of game groups, the main category's games, a
 * see-all entry and the remaining start categories. Tapping a category or a game navigates with a
 * Bundle that carries its ids and names. A remembered alert flag is shared with the game rows and
 * reset when the screen leaves composition.
 */
package com.zalrivo.cars.ui.screens.categories

import android.os.Bundle
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.compose.runtime.collectAsState
import com.zalrivo.cars.R
import com.zalrivo.cars.TABLET_DEVICE_TYPE
import com.zalrivo.cars.domain.ApplicationDataBusiness
import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.ui.LocalAppDataState
import com.zalrivo.cars.ui.navigation.MainDestination
import com.zalrivo.cars.ui.screens.categories.state.ScreenState
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.utils.navigateWithBundle
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun CategoriesScreenNew(
    navController: NavHostController,
    appDataBusiness: ApplicationDataBusiness = LocalAppDataState.current.appData,
    viewModel: CategoriesViewModel = koinViewModel<CategoriesViewModel>(
        parameters = { parametersOf(appDataBusiness) },
    ),
) {
    // Reading the value during composition makes the screen recompose on every state the view
    // model emits.
    val screenState = viewModel.state.collectAsState().value
    // Kept across recompositions but not across leaving composition, and handed down to each game
    // row.
    val isAlertWasShowed = remember { mutableStateOf(false) }

    // Keyed on Unit, so initialize runs once each time the screen enters composition and not on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.initialize()
    }

    DisposableEffect(Unit) {
        onDispose {
            // Resets the flag when this screen leaves composition, so the next visit starts with
            // the alert not yet shown; the ad and its jobs are dropped too.
            AlertDisposableEffect(isAlertWasShowed, viewModel).dispose()
        }
    }

    // While loading, only an empty full-size box is drawn, so no list, header or item is built.
    if (screenState.isLoading) {
        Box(Modifier.fillMaxSize())
    } else {
        ScreenContent(
            state = screenState,
            isAlertWasShowed = isAlertWasShowed,
            onGroupChange = viewModel::changeGroup,
            onCategoryClick = { category, group ->
                navController.navigateWithBundle(
                    MainDestination.Categories.CategoryGames.route,
                    Bundle().apply {
                        putLong("CATEGORY_ID", category.id)
                        if (group != null) {
                            // The group key is only present when a group is passed, so a null
                            // group leaves it out of the bundle.
                            putString("SELECTED_GROUP", group.name)
                        }
                        putLong("CATEGORY_ID", category.id)
                    },
                )
            },
            onGameClick = {
                navController.navigateWithBundle(
                    MainDestination.Game.route,
                    Bundle().apply {
                        // The game id is sent as a string, not as a number.
                        putString("GAME_ID", it.id.toString())
                        putString("GAME_NAME", it.title)
                        putString("GAME_DETAILS_LINK", it.links.gameDetailsUrl)
                    },
                )
            },
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ScreenContent(
    state: ScreenState,
    isAlertWasShowed: MutableState<Boolean>,
    onGroupChange: (GameGroup) -> Unit,
    onCategoryClick: (CategoryBusiness, GameGroup?) -> Unit,
    onGameClick: (CategoryGameBusiness) -> Unit,
) {
    val appDataState = LocalAppDataState.current
    val context = LocalContext.current
    // Remembered so the group array is built once rather than on every recomposition.
    val groups = remember { GameGroup.values() }
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // The device type comes from a string resource, read once and compared with the tablet
    // constant.
    val isTabletDisplay = remember { context.getString(R.string.device_type) == TABLET_DEVICE_TYPE }

    LazyColumn(
        contentPadding = PaddingValues(bottom = AppPaddings.mainContentPadding),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing8),
        state = listState,
    ) {
        // Each item helper returns a function that is then invoked with the current item scope.
        item { BannerItem(appDataState)(this) }
        // The group row stays pinned while scrolling and gets the list state and coroutine scope
        // so it can drive the list.
        stickyHeader {
            GroupsStickyHeader(
                groups = groups,
                screenState = state,
                coroutineScope = coroutineScope,
                listState = listState,
                onGroupChange = onGroupChange,
            )(this)
        }
        // A missing main category gives an empty list and so no rows; each row receives the whole
        // game list plus its own index.
        itemsIndexed(state.mainCategory?.games ?: listOf()) { index, game ->
            FirstItemContent(
                items = state.mainCategory?.games ?: listOf(),
                onGameClick = onGameClick,
                isAlertWasShowed = isAlertWasShowed,
                screenState = state,
                appDataState = appDataState,
            )(this, index)
        }
        // This sticky header holds only a spacer.
        stickyHeader { CategoriesHeaderOne() }
        item {
            CategoriesSeeAllItem(state) { category, group ->
                onCategoryClick(category, group)
            }(this)
        }
        // The first start category is left out of the list below
        if (appDataState.appData.startCategories.filterIndexed { index, _ -> index != 0 }.isNotEmpty()) {
            // The header appears only with at least two start categories: with three, indices 1
            // and 2 remain and it shows; with one, nothing remains and it is skipped.
            item { CategoriesHeaderTwo() }
        }

        // The index here counts within the filtered list, so index 0 is the second start category,
        // and each row gets that same filtered list.
        itemsIndexed(appDataState.appData.startCategories.filterIndexed { index, _ -> index != 0 }) { index, item ->
            CategoryItemContent(
                items = appDataState.appData.startCategories.filterIndexed { position, _ -> position != 0 },
                isTablet = isTabletDisplay,
                appDataState = appDataState,
                onCategoryClick = onCategoryClick,
            ).invoke(this, index)
        }
    }
}

@Composable
private fun CategoriesHeaderOne() {
    // Smaller gap of the two spacer headers.
    Spacer(Modifier.height(AppPaddings.spacing4))
}

@Composable
private fun CategoriesHeaderTwo() {
    // Larger gap, placed above the remaining categories.
    Spacer(Modifier.height(AppPaddings.spacing8))
}
