/*
 * Loads one game's details through GameViewModel and shows a spinner, an error view with retry, or
 * the game content, depending on the state the model emits. Taps on the content either open the
 * install alert through the app-wide alert holder or open local dialogs for problem reports and
 * app rating. Two remembered values drive those dialogs: alertState picks which dialog and
 * showAlertState says whether one is drawn. Sending a report or a rating switches alertState to a
 * confirmation kind, so a thank-you dialog replaces the form in the same slot. The install alert's
 * button hides the alert and opens Downloads with a bundle built from the game details, and most
 * taps are also reported to AppMetrica.
 */
package com.zalrivo.cars.ui.screens.gameDetails

import android.os.Bundle
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.zalrivo.cars.R
import com.zalrivo.cars.TABLET_DEVICE_TYPE
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.domain.GameDetailsBusiness
import com.zalrivo.cars.ui.LocalAppAlertState
import com.zalrivo.cars.ui.LocalAppDataState
import com.zalrivo.cars.ui.LocalTopBarState
import com.zalrivo.cars.ui.components.AppButton
import com.zalrivo.cars.ui.components.AppCircularIndicator
import com.zalrivo.cars.ui.components.AppEditText
import com.zalrivo.cars.ui.components.ErrorScreenContent
import com.zalrivo.cars.ui.components.NativeAdContent
import com.zalrivo.cars.ui.navigation.MainDestination
import com.zalrivo.cars.ui.screens.gameDetails.state.AlertType
import com.zalrivo.cars.ui.screens.gameDetails.state.ScreenState
import com.zalrivo.cars.ui.state.AppTopBarState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppShapes
import com.zalrivo.cars.ui.theme.AppTypography
import com.zalrivo.cars.utils.box
import com.zalrivo.cars.utils.formatUiRoundOrInt
import com.zalrivo.cars.utils.navigateWithBundle
import com.zalrivo.cars.utils.noRippleEffectClickable
import io.appmetrica.analytics.AppMetrica
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun GameDetailsScreen(
    navController: NavHostController,
    gameName: String,
    gameLink: String,
    gameId: String,
    model: GameViewModel = koinViewModel {
        // Only gameLink goes to the view model's Koin definition. gameName is used here for the
        // top bar and the Downloads bundle, and gameId only for the ad event map.
        parametersOf(gameLink)
    }
) {
    // Reading .value from collectAsState recomposes the screen on each new state. Because the
    // result is held in a local val, the when branches below can smart-cast it and read ShowGame
    // members directly.
    val state = model.state.collectAsState().value
    val defaultNativeState = model.defaultNativeState.collectAsState().value
    // Состояния
    val alertState = remember { mutableStateOf(AlertType.NOT_WORK) }
    // Starts false, so no local dialog is drawn until a button sets it. Dismissing only clears
    // this flag and leaves alertState as it was, because each opening button sets alertState
    // again.
    val showAlertState = remember { mutableStateOf(false) }
    // Passed as isWasShowed to the install alert content and set back to false when the screen
    // leaves composition.
    var isWasNativeShowed by remember { mutableStateOf(false) }

    val topBarState: AppTopBarState = LocalTopBarState.current
    val appAlertState = LocalAppAlertState.current
    // Needed by the like Toast, which must resolve its string through a Context.
    val context = LocalContext.current
    // Hooks
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the title is set once each time the screen enters composition, not on
        // every state change.
        topBarState.setup(gameName)
    }

    // Runs again for every new state. The alert is shown again only when the state is ShowGame,
    // the app alert is already open, and alertNativeAd is neither null nor Unit. For example, if
    // the alert was opened while alertNativeAd was null and a later state brings a NativeAd, show
    // is called again with content built from that newer state. If the alert is closed, nothing
    // happens.
    LaunchedEffect(state) {
        when (state) {
            is ScreenState.ShowGame -> {
                if (appAlertState.isShowing && state.alertNativeAd != null && state.alertNativeAd != Unit) {
                    appAlertState.show(content = {
                        InstallGameAlertContent(
                            onInstallClick = {
                                appAlertState.hide()
                                navigateToDownloads(navController, state.gameDetails, gameName)
                            },
                            gameId = gameId,
                            isWasShowed = isWasNativeShowed,
                            screenState = state
                        )
                    })
                }
            }

            else -> {}
        }
    }

    LaunchedEffect(Unit) {
        // Keyed on Unit, so the game is requested once per entry into composition. The error
        // view's retry calls the same method again.
        model.loadGame()
    }

    DisposableEffect(Unit) {
        onDispose {
            // When the screen is left, the model is told the alert was dismissed and the local
            // flag is cleared. This keeps a later entry from starting with stale values.
            model.onAlertDismissed()
            isWasNativeShowed = false
        }
    }

    // UI
    when (state) {
        is ScreenState.Initialize -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Full-screen loading indicator, shown only while the state is Initialize.
                AppCircularIndicator(
                    modifier = Modifier.size(50.dp),
                    strokeWidth = 50.dp
                )
            }
        }

        is ScreenState.Error -> {
            ErrorScreenContent(
                onRetryClick = model::loadGame
            )
        }

        is ScreenState.ShowGame -> {
            // Each callback reports an AppMetrica event first. Install opens the shared alert,
            // whose button hides it before navigating. Rate and not-work only set alertState and
            // raise showAlertState, so the dialogs are drawn further down. Like picks its Toast
            // text from isGameLiked before model.likeGame() runs, so the message names the change
            // being made. For example, a liked game shows "removed".
            ScreenContent(
                state,
                defaultNativeState,
                gameId,
                onLoadClick = {
                    AppMetrica.reportEvent("Нажатие кнопки 'Установить' (на экране игры)")
                    appAlertState.show(content = {
                        InstallGameAlertContent(
                            onInstallClick = {
                                appAlertState.hide()
                                navigateToDownloads(navController, state.gameDetails, gameName)
                            },
                            gameId = gameId,
                            isWasShowed = isWasNativeShowed,
                            screenState = state
                        )
                    })
                },
                onRateClick = {
                    AppMetrica.reportEvent("Нажатие кнопки 'Оценить приложение'")
                    alertState.value = AlertType.RATE_APP
                    showAlertState.value = true
                },
                onNotWorkClick = {
                    AppMetrica.reportEvent("Нажатие кнопки 'Не работает карта/мод/скин'")
                    alertState.value = AlertType.NOT_WORK
                    showAlertState.value = true
                },
                onGameClick = {
                    val bundle = Bundle().apply {
                        // Tapping a listed game opens the Game route again with these three keys.
                        // The numeric id is stored as a string.
                        putString("GAME_ID", it.id.toString())
                        putString("GAME_NAME", it.title)
                        putString("GAME_DETAILS_LINK", it.links.gameDetailsUrl)
                    }
                    navController.navigateWithBundle(MainDestination.Game.route, bundle)
                },
                onLikeClick = {
                    AppMetrica.reportEvent("Нажатие на 'Лайк'")
                    Toast.makeText(
                        context,
                        context.getString(
                            if (state.isGameLiked)
                                R.string.game_like_removed
                            else
                                R.string.game_like_added
                        ), Toast.LENGTH_SHORT
                    ).show()
                    model.likeGame()
                },
            )
        }

        else -> {}
    }

    /* Алерты в зависимости от типа */
    if (showAlertState.value) {
        // Only one dialog is composed at a time. AlertType values without a branch draw nothing
        // even while showAlertState is true.
        when (alertState.value) {
            // After sending, showAlertState stays true and alertState becomes MESSAGE_SEND, so the
            // confirmation takes the form's place without closing. The message is sent as typed,
            // including an empty one.
            AlertType.NOT_WORK -> {
                NotWorkAlert(
                    onSendClick = { message ->
                        AppMetrica.reportEvent("Нажатие кнопки 'Отправить' (Алерт 'Не работает карта/мод/скин')")
                        model.sendNotWorkMessage(message)
                        alertState.value = AlertType.MESSAGE_SEND
                    },
                    onDismiss = {
                        showAlertState.value = false
                    }
                )
            }

            // Works like NOT_WORK: the rating goes to the model and the dialog switches to
            // RATE_SEND.
            AlertType.RATE_APP -> {
                RateAppAlert(
                    onSendClick = { rate ->
                        AppMetrica.reportEvent("Нажатие кнопки 'Отправить' (Алерт оценки приложения")
                        model.sendRate(rate)
                        alertState.value = AlertType.RATE_SEND
                    },
                    onDismiss = {
                        showAlertState.value = false
                    }
                )
            }

            // Close and dismiss both just hide the confirmation.
            AlertType.MESSAGE_SEND -> {
                SendAlert(
                    text = stringResource(R.string.game_message_send_alert_title),
                    onCloseClick = {
                        showAlertState.value = false
                    },
                    onDismiss = {
                        showAlertState.value = false
                    }
                )
            }

            // Same closing behaviour as MESSAGE_SEND, with the rating text.
            AlertType.RATE_SEND -> {
                SendAlert(
                    text = stringResource(R.string.game_rate_send_alert_title),
                    onCloseClick = {
                        showAlertState.value = false
                    },
                    onDismiss = {
                        showAlertState.value = false
                    }
                )
            }

            else -> {}
        }
    }

}


/**
 * Grid whose first full-width item holds the video pager and actions, followed by the game's
 * similar games and short game lists from the app's start categories.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ScreenContent(
    game: ScreenState.ShowGame,
    defaultNative: Any?,
    gameId: String,
    onLoadClick: () -> Unit,
    onRateClick: () -> Unit,
    onNotWorkClick: () -> Unit,
    onGameClick: (CategoryGameBusiness) -> Unit,
    onLikeClick: () -> Unit
) {
    val context = LocalContext.current
    val appDataState = LocalAppDataState.current
    // Starts true, so the first page can play before the pager effect below first runs.
    val isCanPlayState = remember { mutableStateOf(true) }

    // The page count is given as a lambda, so the pager re-reads the list size whenever it
    // recomposes.
    val pagerState = rememberPagerState(
        pageCount = { game.gameDetails.imageUrlsList.size }
    )

    val isTablet = remember {
        // Decided once per composition by comparing the device_type string resource with
        // TABLET_DEVICE_TYPE. The same check appears in InstallGameAlertContent.
        context.getString(R.string.device_type) == TABLET_DEVICE_TYPE
    }

    // The video may only play while the first page is shown
    LaunchedEffect(pagerState.currentPage) {
        // The effect re-runs on each page change. For example, swiping to page 2 sets false and
        // swiping back to page 0 sets true again.
        isCanPlayState.value = pagerState.currentPage == 0
    }
    // The grid has 3 columns on tablets and 2 otherwise. Each game card takes one cell, while
    // header and category items span the full row.
    LazyVerticalGrid(
        modifier = Modifier.fillMaxSize(),
        columns = GridCells.Fixed(if (isTablet) 3 else 2),
        contentPadding = PaddingValues(vertical = AppPaddings.mainContentVerticalPadding20),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing12),
        horizontalArrangement = Arrangement.spacedBy(AppPaddings.spacing16)
    ) {

        // maxLineSpan makes the header take the whole row whatever the column count.
        item(span = { GridItemSpan(maxLineSpan) }) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing12)
            ) {
                // Page count equals imageUrlsList.size, so an empty list gives a pager with no
                // pages. Each page is drawn by ScreenImagePage: a YouTube url plays in the player,
                // any other entry is shown as an image.
                HorizontalPager(state = pagerState) { page ->
                    ScreenImagePage(game, isCanPlayState)(this, page)
                }
                // Opens the install alert through the onLoadClick passed from GameDetailsScreen.
                AppButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.game_install_game_title),
                    onClick = onLoadClick
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // This button opens the not-working report dialog through onNotWorkClick.
                    TextButton(onClick = onNotWorkClick) {
                        Text(text = stringResource(R.string.game_wont_install_title))
                    }
                    // The rating icon works as the like toggle. It is gold while isGameLiked is
                    // true and gray otherwise, and tapping it calls onLikeClick.
                    Icon(
                        painter = painterResource(R.drawable.ic_rating),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)
                            .noRippleEffectClickable { onLikeClick() },
                        tint = if (game.isGameLiked)
                            AppColors.gold
                        else
                            AppColors.gray
                    )
                }
            }
        }

        // Similar games are drawn by IndexedGameCardItem, which gets the whole list and is then
        // called with the grid item scope and each index.
        itemsIndexed(game.gameDetails.similarGames) { index, _ ->
            IndexedGameCardItem(game.gameDetails.similarGames, isTablet, game, onGameClick)(this, index)
        }

        // Проходимся по всем контентам
        appDataState.appData.startCategories
            .drop(1)
            .forEach { category ->
                item(span = { GridItemSpan(maxLineSpan) }) {
                    // The first start category is skipped by drop(1). Each remaining category adds
                    // a full-width title row, drawn by CategoryTitleItem called with the item
                    // scope.
                    CategoryTitleItem(category)(this)
                }
                // Only the first two games of a category appear, as tappable titles. A category
                // with five games shows two, and an empty one shows only its title.
                itemsIndexed(category.games.take(2)) { _, item ->
                    Text(
                        text = item.title,
                        modifier = Modifier.noRippleEffectClickable { onGameClick(item) }
                    )
                }
            }
    }
}

@Composable
fun NotWorkAlert(
    onSendClick: (message: String) -> Unit,
    onDismiss: () -> Unit
) {
    // Starts empty, and the send button passes whatever the field holds at that moment.
    var text by remember { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // onDismissRequest fires on outside taps and back presses and only reports to the caller.
        // Closing the dialog is left to the caller's onDismiss.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                AppButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.action_send),
                    onClick = { onSendClick(text) }
                )
            },
            title = {
                Text(text = stringResource(R.string.game_not_work_alert_title))
            },
            text = {
                AppEditText(
                    modifier = Modifier
                        .height(112.dp)
                        .fillMaxWidth(),
                    value = text,
                    onValueChange = { text = it }
                )
            },
            shape = AppShapes.defaultShape4,
            containerColor = AppColors.blueBackground
        )
    }
}

@Composable
fun RateAppAlert(
    onSendClick: (rate: Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Starts at 5, so all five stars are gold when the dialog opens and Send without a tap reports
    // 5.
    var rate by remember { mutableStateOf(5) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The dialog only returns the chosen rate through onSendClick. It keeps no record of
        // whether a star was tapped.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                AppButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.action_send),
                    onClick = { onSendClick(rate) }
                )
            },
            title = {
                Text(text = stringResource(R.string.game_rate_app_alert_title))
            },
            text = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Five stars. A star is gold while its index is below rate, so with rate = 2
                    // the first two are gold.
                    repeat(5) { index ->
                        Icon(
                            painter = painterResource(R.drawable.ic_rating),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(horizontal = AppPaddings.spacing4)
                                .size(40.dp)
                                .noRippleEffectClickable {
                                    // Stores the tapped star's number, which runs 1 to 5.
                                    rate = index + 1
                                },
                            tint = if (index < rate)
                                AppColors.gold
                            else
                                AppColors.gray
                        )
                    }
                }
            },
            shape = AppShapes.defaultShape4,
            containerColor = AppColors.white
        )
    }
}

@Composable
private fun InstallGameAlertContent(
    onInstallClick: () -> Unit,
    gameId: String,
    isWasShowed: Boolean,
    screenState: ScreenState.ShowGame
) {
    val context = LocalContext.current
    val isTablet = remember {
        context.getString(R.string.device_type) == TABLET_DEVICE_TYPE
    }

    // On tablets the install content takes the middle 60% of the width between two 20% spacers
    // (0.2 + 0.6 + 0.2 = 1). On phones it fills the width.
    if (isTablet) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            // Empty spacer, mirrored by the Box after the content, so the content stays centred.
            Box(Modifier.fillMaxWidth().weight(0.2f))
            InstallGameMainContent(
                modifier = Modifier.weight(0.6f),
                onInstallClick = onInstallClick,
                gameId = gameId,
                isWasShowed = isWasShowed,
                screenState = screenState
            )
            Box(Modifier.fillMaxWidth().weight(0.2f))
        }
    } else {
        InstallGameMainContent(
            onInstallClick = onInstallClick,
            gameId = gameId,
            isWasShowed = isWasShowed,
            screenState = screenState
        )
    }
}

@Composable
private fun InstallGameMainContent(
    modifier: Modifier = Modifier,
    onInstallClick: () -> Unit,
    gameId: String,
    isWasShowed: Boolean,
    screenState: ScreenState.ShowGame,
) {
    val appDataState = LocalAppDataState.current
    // Only a NativeAd instance counts. Any other value, including null, uses the fixed paddings
    // and sizes, and settings fields are read only in the native case.
    val isNativeAd = screenState.alertNativeAd is NativeAd
    val settings = screenState.alertNativeSettings
    // The empty click handler makes taps on the column itself do nothing, so they are consumed
    // there.
    Column(
        modifier = modifier.fillMaxWidth()
            .noRippleEffectClickable { }
            .padding(horizontal = AppPaddings.mainContentPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With a native ad and settings.adTopPadding == 0, the card drops its bottom rounding. The
        // ad below then gets a 0 dp top gap, so the two read as one block.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .box(
                    shape = if (isNativeAd && settings.adTopPadding == 0)
                        AppShapes.defaultShape4NoBottomShape
                    else
                        AppShapes.defaultShape4
                )
                .padding(
                    horizontal = if (isNativeAd) settings.headerPaddingHorizontal.dp else AppPaddings.spacing30,
                    vertical = if (isNativeAd) settings.headerPaddingVertical.dp else AppPaddings.spacing16
                )
        ) {
            // The header text is settings.headerFontSize sp for a native ad and 14 sp otherwise.
            Text(
                text = stringResource(R.string.game_wont_install_title),
                modifier = Modifier.fillMaxWidth(),
                style = AppTypography.regular14.copy(
                    color = AppColors.gray,
                    fontSize = (if (isNativeAd) settings.headerFontSize else 14).sp
                )
            )
            // The install button runs onInstallClick, which hides the alert and then navigates to
            // Downloads.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppPaddings.spacing12),
                text = stringResource(R.string.game_install_game_title),
                textStyle = if (isNativeAd) {
                    // headerButtonSemiBold == 1 gives SemiBold; any other value gives Normal.
                    AppTypography.semiBold14.copy(
                        color = AppColors.white,
                        fontSize = settings.headerButtonFontSize.sp,
                        fontWeight = if (settings.headerButtonSemiBold == 1) FontWeight.SemiBold else FontWeight.Normal
                    )
                } else {
                    // Without a native ad, the button keeps the plain semi-bold 14 style in white.
                    AppTypography.semiBold14.copy(color = AppColors.white)
                },
                contentPadding = PaddingValues(
                    horizontal = AppPaddings.spacing8,
                    vertical = if (isNativeAd) settings.headerButtonPaddingVertical.dp else AppPaddings.spacing8
                ),
                onClick = onInstallClick
            )
        }
        // Top gap is settings.adTopPadding dp for a native ad. The fifth argument is false only for
        // a native ad with adTopPadding == 0, the same case where the card above loses its bottom
        // corners. isWasShowed is passed inverted.
        NativeAdContent(
            Modifier.padding(top = if (isNativeAd) settings.adTopPadding.dp else AppPaddings.spacing4),
            screenState.alertNativeAd,
            true,
            appDataState.appData.settings.isNativeEnabledOnAlerts,
            !isNativeAd || settings.adTopPadding != 0,
            settings,
            PaddingValues(
                start = AppPaddings.nativeAdContentHorizontalPadding,
                top = 0.dp,
                end = AppPaddings.nativeAdContentHorizontalPadding,
                bottom = if (isNativeAd) settings.adBottomPadding.dp else 0.dp
            ),
            !isWasShowed,
            "GameDetailsScreen - alert",
            mapOf("gameId" to gameId)
        )
    }
}

/**
 * Opens Downloads with the bundle keys its route reads.
 */
private fun navigateToDownloads(navController: NavHostController, game: GameDetailsBusiness, gameName: String) {
    // Navigates with the route and a bundle, and carries no navigation options.
    navController.navigateWithBundle(
        MainDestination.Game.Downloads.route,
        Bundle().apply {
            // The files are sent as a parcelable array, so each element must be Parcelable.
            putParcelableArray("GAME_FILES", game.files.toTypedArray())
            // Only each supported version's title goes into the bundle.
            putStringArray("SUPPORTED_VERSIONS", game.supportedVersions.map { it.title }.toTypedArray())
            putString("GAME_INSTALLED_LINK", game.links.installed)
            // The name comes from the screen's argument, not from the loaded details.
            putString("GAME_NAME", gameName)
        }
    )
}

/**
 * A single-button dialog. Close and dismiss are separate callbacks, though both uses in this file
 * pass the same hide action.
 */
@Composable
fun SendAlert(
    text: String,
    onCloseClick: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                AppButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.action_close),
                    onClick = onCloseClick
                )
            },
            text = {
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTypography.regular16.copy(color = AppColors.gray)
                )
            },
            shape = AppShapes.defaultShape4,
            containerColor = AppColors.white
        )
    }
}

@Composable
fun GameLoadingProgressAlert(
    onCancelClick: () -> Unit,
    progress: Float,
    loaded: Float,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty onDismissRequest keeps outside taps and back presses from closing the dialog,
        // so Cancel is its only way out.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(
                    onClick = onCancelClick,
                    shape = RectangleShape,
                    contentPadding = PaddingValues(
                        horizontal = AppPaddings.spacing4,
                        vertical = 0.dp
                    )
                ) {
                    Text(text = stringResource(R.string.action_cancel))
                }
            },
            title = {
                Text(text = stringResource(R.string.game_downloading_alert_title))
            },
            text = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // End alignment puts the megabyte text at the right edge above the bar.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.End
                    ) {
                        // loaded is formatted with formatUiRoundOrInt and put into the megabytes
                        // string resource.
                        Text(
                            text = stringResource(
                                R.string.game_downloading_progress_mb_alert_text,
                                loaded.formatUiRoundOrInt()
                            ),
                            modifier = Modifier,
                            style = AppTypography.semiBold14.copy(color = AppColors.main)
                        )
                        // CenterStart stacks the 4 dp coloured bar over the 2 dp gray track, both
                        // starting at the left edge and vertically centred. For example, progress
                        // 0.25 colours a quarter of the track's width, since the value is the fill
                        // fraction, 0 to 1.
                        Box(
                            modifier = Modifier.fillMaxWidth()
                                .padding(top = AppPaddings.spacing8),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // Серая линия на 100%
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(2.dp)
                                    .background(AppColors.gray)
                            )
                            // Цветная линия только нужную длину
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(progress)
                                    .height(4.dp)
                                    .background(AppColors.main)
                            )
                        }
                    }
                }
            },
            shape = AppShapes.defaultShape4,
            containerColor = AppColors.white
        )
    }
}

@Composable
internal fun YoutubePlayer(
    youtubeVideoId: String,
    lifecycleOwner: LifecycleOwner,
    isCanPlay: Boolean
) {
    // Stays null until the player reports it is ready, so a pause request before that does
    // nothing.
    val player = remember {
        mutableStateOf<YouTubePlayer?>(null)
    }

    // Only a change to false acts: it pauses the player. A change back to true starts nothing
    // here.
    LaunchedEffect(isCanPlay) {
        if (!isCanPlay) {
            player.value?.apply {
                pause()
            }
        }
    }
    AndroidView(
        factory = { context ->
            YouTubePlayerView(context).apply {
                // The view is added as an observer of the caller's lifecycle when it is created,
                // and onRelease removes it again.
                lifecycleOwner.lifecycle.addObserver(this)
                addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        player.value = youTubePlayer
                        // cueVideo loads the video at 0 seconds without starting playback.
                        youTubePlayer.cueVideo(youtubeVideoId, 0f)
                    }
                })
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.884f),
        // When its page leaves the composition, the view stops observing and its player is freed.
        onRelease = { view ->
            lifecycleOwner.lifecycle.removeObserver(view)
            view.release()
        }
    )
}
