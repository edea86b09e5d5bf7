/*
 * Shows the games of one category in a lazy grid, with one column on phones and two on tablets.
 * The entry composable gets its view model from Koin and collects its state. Each time the
 * selected category changes, it reports an analytics event and rebuilds the top bar. It
 * initializes the model once and runs a dispose helper when the screen leaves composition.
 * ScreenContent draws a full-width groups-and-types header, then game cards, a loading indicator
 * or an error with retry, depending on the state. The remembered isAlertWasShowed flag is shared
 * between the phone native-ad slot and the dispose helper.
 */
package com.zalrivo.cars.ui.screens.categories.categoryGames

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.zalrivo.cars.R
import com.zalrivo.cars.TABLET_DEVICE_TYPE
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.objects.GameType
import com.zalrivo.cars.ui.components.AppCircularIndicator
import com.zalrivo.cars.ui.components.ErrorScreenContent
import com.zalrivo.cars.ui.components.GameCardBig
import com.zalrivo.cars.ui.components.NativeAdContent
import com.zalrivo.cars.ui.LocalAppDataState
import com.zalrivo.cars.ui.LocalTopBarState
import com.zalrivo.cars.ui.navigation.MainDestination
import com.zalrivo.cars.ui.screens.categories.categoryGames.state.ScreenState
import com.zalrivo.cars.ui.screens.categories.categoryGames.state.State
import com.zalrivo.cars.ui.state.AppDataState
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.utils.navigateWithBundle
import io.appmetrica.analytics.AppMetrica
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun CategoryGamesScreen(
    navController: NavHostController,
    categoryId: Long,
    initialGroup: GameGroup,
    model: CategoryGamesViewModel = koinViewModel {
        // Koin receives initialGroup and categoryId as positional parameters in this order, so the
        // view model's definition has to take them in the same order.
        parametersOf(initialGroup, categoryId)
    }
) {
    val topBarState = LocalTopBarState.current
    val appDataBusiness = LocalAppDataState.current.appData
    // Reading .value during composition makes this screen recompose on every state emission.
    val state = model.state.collectAsState().value
    // Starts false and survives recompositions. It becomes true once a native ad is present in the
    // phone ad slot, and the dispose helper reads it when the screen is left.
    val isAlertWasShowed = remember { mutableStateOf(false) }

    // No event is sent while selectedCategory is null. A later change of category sends a new
    // event with that category's id.
    LaunchedEffect(state.selectedCategory) {
        state.selectedCategory?.let { category ->
            AppMetrica.reportEvent(
                "Открыт экран - ${MainDestination.Categories.CategoryGames.route}",
                mapOf(
                    "categoryId" to category.id
                )
            )
        }
    }

    LaunchedEffect(state.selectedCategory) {
        // The dropdown lambda captures the state from the composition that ran this effect, so the
        // top bar only gets a fresh snapshot when selectedCategory changes.
        topBarState.setup(
            title = state.selectedCategory?.title ?: "",
            rightContent = {
                CategoryDropDownMenu(
                    state = state,
                    appDataBusiness = appDataBusiness,
                    viewModel = model
                )()
            },
        )
    }

    LaunchedEffect(Unit) {
        // The Unit key runs initialization only once while the screen stays in composition, not on
        // every recomposition.
        model.initialize(startItems = appDataBusiness.startCategories, allCategoriesLink = appDataBusiness.links.getAllCategories)
    }

    DisposableEffect(Unit) {
        onDispose {
            // This runs when the screen leaves composition and reads the flag's value at that
            // moment through the MutableState.
            CategoryGamesDisposeEffect(
                isAlertWasShowed = isAlertWasShowed,
                viewModel = model
            ).dispose()
        }
    }

    // A retry passes canShowError = true, while paging from the list uses loadItems with its
    // default arguments.
    ScreenContent(
        state = state,
        isAlertWasShowed = isAlertWasShowed,
        onGameClick = { game ->
            navController.navigateWithBundle(MainDestination.Game.route,
                Bundle().apply {
                    // Bundle values are strings here, so the numeric id is turned into text.
                    putString("GAME_ID", game.id.toString())
                    putString("GAME_NAME", game.title)
                    putString("GAME_DETAILS_LINK", game.links.gameDetailsUrl)
                }
            )
        },
        onNeedLoadNextGames = { model.loadItems() },
        onGroupChange = { group ->
            model.changeGroup(group = group)
        },
        onTypeSelect = { type ->
            model.changeType(type = type)
        },
        onReloadClick = { model.loadItems(canShowError = true) },
    )
}

@Composable
private fun ScreenContent(
    state: ScreenState,
    isAlertWasShowed: MutableState<Boolean>,
    onGameClick: (CategoryGameBusiness) -> Unit,
    onNeedLoadNextGames: () -> Unit,
    onGroupChange: (GameGroup) -> Unit,
    onTypeSelect: (GameType) -> Unit,
    onReloadClick: () -> Unit,
) {
    val appDataState = LocalAppDataState.current
    val context = LocalContext.current
    // The enum arrays are remembered so that a new array is not allocated on each recomposition.
    val groups = remember {
        GameGroup.values()
    }
    val typeValues = remember {
        GameType.values()
    }
    val isTablet = remember {
        // The device type comes from a string resource compared with a constant, not from
        // measuring the screen.
        context.getString(R.string.device_type) == TABLET_DEVICE_TYPE
    }
    LazyVerticalGrid(
        modifier = Modifier.fillMaxSize(),
        columns = GridCells.Fixed(if (isTablet) 2 else 1),
        contentPadding = PaddingValues(AppPaddings.mainContentPadding),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing8),
        horizontalArrangement = Arrangement.spacedBy(AppPaddings.spacing24),
        content = {
            item(span = { GridItemSpan(maxLineSpan) }) {
                // GroupsAndTypesHeader returns a function, which is called right away with this
                // grid item scope.
                GroupsAndTypesHeader(
                    screenState = state,
                    types = typeValues,
                    onTypeSelect = onTypeSelect,
                    groups = groups,
                    onGroupChange = onGroupChange,
                    context = context
                )(this)
            }
            when (state.state) {
                State.Loaded -> {
                    // A tablet with at least two filtered games gets a full-width block from
                    // CategoryGamesGridItem ahead of the list. For example, five games give that
                    // block plus cards for indices 2 to 4, because CategoryGamesItem draws nothing
                    // for indices 0 and 1.
                    if (isTablet && state.gamesFiltered.size >= 2) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            with(CategoryGamesGridItem(
                                screenState = state,
                                appDataState = appDataState,
                                isAlertWasShowed = isAlertWasShowed,
                                isTablet = isTablet,
                                onGameClick = onGameClick
                            )) { Item() }
                        }
                    }
                    // An item is emitted for every game, including the ones skipped on tablets, so
                    // the next-page check runs for each index.
                    itemsIndexed(state.gamesFiltered) { index, game ->
                        CategoryGamesItem(
                            index = index,
                            game = game,
                            state = state,
                            isTablet = isTablet,
                            onGameClick = onGameClick,
                            appDataState = appDataState,
                            isAlertWasShowed = isAlertWasShowed,
                            onNeedLoadNextGames = onNeedLoadNextGames
                        )
                    }
                }

                // A plain item takes one cell, so on tablets the indicator fills only one of the
                // two columns.
                State.Loading -> {
                    item {
                        CategoryGamesLoadingPlaceholder()
                    }
                }

                // Like the loading item, this fills a single cell instead of the whole row.
                State.Error -> {
                    item {
                        CategoryGamesErrorContent(onReloadClick = onReloadClick)
                    }
                }
            }
        }
    )
}

/**
 * One game card; on tablets the first two games are already drawn by the tablet block, on phones
 * the native ad follows the second game. Reaching the last game asks for the next page.
 */
@Composable
private fun CategoryGamesItem(
    index: Int,
    game: CategoryGameBusiness,
    state: ScreenState,
    isTablet: Boolean,
    onGameClick: (CategoryGameBusiness) -> Unit,
    appDataState: AppDataState,
    isAlertWasShowed: MutableState<Boolean>,
    onNeedLoadNextGames: () -> Unit,
) {
    // The keys make the check run again when the index changes or when either list grows after a
    // page arrives. NextGamesLoadCheck returns a function that is called at once.
    LaunchedEffect(index, state.gamesFiltered.size, state.loadedGames.size) {
        NextGamesLoadCheck(index, state, onNeedLoadNextGames)()
    }
    // The effect above is placed before this early return so that hidden tablet items still ask
    // for more games.
    if (isTablet && state.gamesFiltered.size >= 2 && index < 2) return
    Column {
        GameCardBig(
            title = game.title,
            type = game.type.title,
            fileSize = game.file.size,
            imageUrl = game.links.logoUrl,
            likeAmount = game.likeAmount,
            downloadsCount = game.installAmount,
            isTablet = isTablet,
            onClick = { onGameClick(game) }
        )
        // On phones the ad follows the second game only, so a list with one game shows no ad.
        if (!isTablet && index == 1) {
            // The flag is set only once an ad object exists, and NativeAdContent then gets
            // needSendShowEvent = false on the following recomposition.
            LaunchedEffect(state.nativeAd) {
                if (state.nativeAd != null) isAlertWasShowed.value = true
            }
            NativeAdContent(
                modifier = Modifier.padding(top = AppPaddings.spacing8),
                nativeAd = state.nativeAd,
                isShowAd = appDataState.appData.settings.isNativeEnabledOnLists,
                needSendShowEvent = !isAlertWasShowed.value,
                screenName = "CategoryGamesScreen",
                screenDataMap = state.selectedCategory?.let { mapOf("categoryId" to it.id) } ?: emptyMap()
            )
        }
    }
}

@Composable
private fun CategoryGamesLoadingPlaceholder() {
    // fillMaxWidth followed by wrapContentSize centres the indicator horizontally within the row.
    AppCircularIndicator(modifier = Modifier.fillMaxWidth().wrapContentSize().padding(AppPaddings.spacing24))
}

@Composable
private fun CategoryGamesErrorContent(onReloadClick: () -> Unit) {
    // Retry goes back through onReloadClick, which loads with canShowError = true.
    ErrorScreenContent(onRetryClick = onReloadClick)
}
