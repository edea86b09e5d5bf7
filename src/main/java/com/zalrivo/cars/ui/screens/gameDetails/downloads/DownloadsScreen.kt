/*
 * Renders the download list for a game's files and runs the download flow through a
 * DownloadViewModel that Koin builds with the files and installed link. DownloadsScreen collects
 * the model's state and routes list taps into an install-choice alert. It shows one of two
 * progress alerts, chosen by a locale flag that is fixed once per composition. Completion leads to
 * navigation by two paths: the model's GameLoaded event for the plain alert, or the Next button of
 * the ad-backed alert. Both paths end in navigateToDownloaded, which passes the file path and game
 * name in a Bundle. Cancel buttons, the top-bar cancel and leaving the screen all call
 * cancelFileLoad on the model.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.zalrivo.cars.R
import com.zalrivo.cars.domain.GameFileBusiness
import com.zalrivo.cars.ui.LocalAppAlertState
import com.zalrivo.cars.ui.LocalAppDataState
import com.zalrivo.cars.ui.LocalTopBarState
import com.zalrivo.cars.ui.components.AppButton
import com.zalrivo.cars.ui.components.NativeAdContent
import com.zalrivo.cars.ui.navigation.MainDestination
import com.zalrivo.cars.ui.screens.gameDetails.downloads.state.FileToDownloadState
import com.zalrivo.cars.ui.screens.gameDetails.downloads.state.ScreenState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppShapes
import com.zalrivo.cars.ui.theme.AppTypography
import com.zalrivo.cars.utils.formatUiRoundOrInt
import com.zalrivo.cars.utils.getExternalFilesDirSafe
import com.zalrivo.cars.utils.box
import com.zalrivo.cars.utils.noRippleEffectClickable
import com.zalrivo.cars.utils.navigateWithBundle
import io.appmetrica.analytics.AppMetrica
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import java.util.Locale

/**
 * Koin passes files and gameInstalledLink to the model as parameters only when it creates the
 * model. Because a ViewModel is cached in its store, later changes to these arguments do not
 * rebuild a model that already exists.
 */
@Suppress("AssignedValueIsNeverRead")
@Composable
fun DownloadsScreen(
    navController: NavHostController,
    gameInstalledLink: String,
    files: List<GameFileBusiness>,
    supportedVersions: List<String>,
    gameName: String,
    model: DownloadViewModel = koinViewModel {
        parametersOf(files, gameInstalledLink)
    }
) {
    // Reading .value during composition subscribes this function to the state flow, so each new
    // ScreenState recomposes it with fresh files, progress and loaded path.
    val screenState = model.state.collectAsState().value

    val topBarState = LocalTopBarState.current
    val context = LocalContext.current
    val appAlertState = LocalAppAlertState.current

    // Visibility flag for the progress alert. Nothing in this function sets it true; it is handed
    // to the install-choice block, and the cancel, completion and hide paths below clear it.
    val isShowLoadingAlert = remember { mutableStateOf(false) }

    // Russian-locale users get the loading alert with native ad content
    val isNewAlert = remember { Locale.getDefault().language == "ru" }

    // Records whether the ad-backed alert has already had an ad present. It survives
    // recompositions and is handed to the dispose helper when the screen leaves.
    val isAlertWasShowed = remember { mutableStateOf(false) }

    // Opens the install choice; both buttons show the progress alert and hide the choice alert.
    // Installing into the game saves into the app's folder, saving to storage into the public
    // Downloads folder.
    val onLoadClick = { file: FileToDownloadState ->
        appAlertState.show(InstallGameAlertBlock(file, context, model, appAlertState, isShowLoadingAlert))
    }

    // Deletion gets the same external files directory that initialize receives below, so both
    // calls work against one storage root.
    val onDeleteClick = { file: FileToDownloadState ->
        model.deleteFile(file, context.getExternalFilesDirSafe())
    }

    // Navigates by route alone, so the instruction screen receives no arguments from here.
    val onInstructionClick = {
        navController.navigate(MainDestination.Game.Downloads.Instruction.route)
    }

    // Mirrors the alert's cancel path: the download is stopped first, then the flag is cleared,
    // which also makes the next top-bar setup hide this button.
    val onCancelTopBarClick = {
        model.cancelFileLoad()
        isShowLoadingAlert.value = false
    }

    // Re-runs when alert visibility or the loaded path changes. Example: the alert is shown and
    // isNewAlert is true, so the cancel button is visible. After onHide clears the flag, the next
    // run hides it. In plain-alert mode the button never appears.
    LaunchedEffect(isShowLoadingAlert.value, screenState.loadedGameFilePath) {
        topBarState.setup(
            context.getString(R.string.downloads_screen_title),
            isCancelButtonVisible = isShowLoadingAlert.value && isNewAlert,
            onCancelButtonClicked = onCancelTopBarClick
        )
    }

    // Keyed on Unit, so the dispose block runs once, when this screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            // Any download still running is cancelled before the dispose helper receives the shown
            // flag, so leaving the screen never leaves a transfer going.
            model.cancelFileLoad()
            DownloadsDisposeEffect(model, isAlertWasShowed).dispose()
        }
    }

    // Collects the model's one-shot events for as long as the screen stays composed. The
    // collection is cancelled together with the effect.
    LaunchedEffect(Unit) {
        model.eventState.collect { event ->
            when (event) {
                is DownloadViewModel.Event.GameLoaded -> {
                    // Only the plain alert navigates automatically on completion. The ad-backed
                    // alert waits for the user's Next tap, which reads loadedGameFilePath from
                    // state instead of from the event.
                    if (!isNewAlert) {
                        isShowLoadingAlert.value = false
                        navigateToDownloaded(navController, event.filePath, gameName)
                    }
                }
                else -> Unit
            }
        }
    }

    LaunchedEffect(Unit) {
        // Runs once when the screen first composes and hands the model the storage root and the
        // alert-mode flag.
        model.initialize(context.getExternalFilesDirSafe(), isNewAlert)
    }

    ScreenContent(
        supportedVersions = supportedVersions,
        screenState = screenState,
        onLoadClick = onLoadClick,
        onDeleteClick = onDeleteClick,
        onInstructionClick = onInstructionClick
    )

    // Exactly one of two alerts renders while the flag is set. Which one is decided by isNewAlert,
    // which stays fixed for the life of this composition.
    if (isShowLoadingAlert.value) {
        if (isNewAlert) {
            val alertNativeAd = screenState.alertNativeAd

            // Marks the alert as shown once an ad is present, so later recompositions pass
            // needSendShowEvent = false and the ad's show event is sent only on first display.
            LaunchedEffect(alertNativeAd) {
                if (alertNativeAd != null) {
                    isAlertWasShowed.value = true
                }
            }

            // isDownloadCompleted comes from the loaded path. A null or empty path during download
            // makes the button Cancel, while any non-empty saved path makes it Next and fills the
            // bar.
            GameLoadingProgressAlertWithNativeContent(
                progress = screenState.loadProgress,
                nativeAd = alertNativeAd,
                isDownloadCompleted = !screenState.loadedGameFilePath.isNullOrEmpty(),
                isWasShowed = isAlertWasShowed.value,
                onNextOrCancelClick = {
                    if (!screenState.loadedGameFilePath.isNullOrBlank()) {
                        // With a loaded path the button acts as Next: it reports the tap, closes
                        // the alert, then opens the downloaded screen with that path.
                        AppMetrica.reportEvent("Нажатие кнопки 'Далее' (Алерт скачивания)")
                        isShowLoadingAlert.value = false
                        navigateToDownloaded(navController, screenState.loadedGameFilePath, gameName)
                    } else {
                        // Without a path the button acts as Cancel: it stops the download, hides
                        // any app-level alert still shown, and closes this progress alert.
                        AppMetrica.reportEvent("Нажатие кнопки 'Отмена' (Алерт скачивания)")
                        model.cancelFileLoad()
                        appAlertState.hide()
                        isShowLoadingAlert.value = false
                    }
                },
                onHide = {
                    isShowLoadingAlert.value = false
                }
            )
        } else {
            // The plain alert reports megabytes loaded next to its bar, while the ad-backed alert
            // reports a percentage instead.
            GameLoadingProgressAlert(
                onCancelClick = {
                    AppMetrica.reportEvent("Нажатие кнопки 'Отмена' (Алерт скачивания)")
                    model.cancelFileLoad()
                    isShowLoadingAlert.value = false
                },
                progress = screenState.loadProgress,
                loaded = screenState.loadedMBytes,
            )
        }
    }
}


/**
 * Lays out the instruction button, one row per file, the installed version line and the
 * supported-version chips in a single scrolling column. Every action is forwarded to the caller's
 * callbacks.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ScreenContent(
    supportedVersions: List<String>,
    screenState: ScreenState,
    onLoadClick: (FileToDownloadState) -> Unit,
    onDeleteClick: (FileToDownloadState) -> Unit,
    onInstructionClick: () -> Unit
) {
    val context = LocalContext.current
    // Remembered, so the package manager is queried once per composition and not on every
    // recomposition. The value is null when the lookup fails or the package reports no
    // versionName.
    val minecraftVersion =
        remember { getMinecraftVersion(context) }

    Column(
        modifier = Modifier
            .padding(
                horizontal = AppPaddings.mainContentPadding,
                vertical = AppPaddings.spacing12
            )
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.action_instructions),
            buttonColor = AppColors.white,
            textStyle = AppTypography.semiBold16.copy(color = AppColors.black),
            contentPadding = PaddingValues(AppPaddings.spacing12),
            onClick = onInstructionClick
        )
        Column(
            modifier = Modifier
                .padding(top = AppPaddings.spacing16)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing12),
            horizontalAlignment = Alignment.Start
        ) {
            screenState.files.forEach {
                // The title is the last segment of the URL, e.g. ".../files/pack.zip" gives
                // "pack.zip". A URL with no slash yields the whole string.
                val slug = it.file.url.substringAfterLast('/')
                // Only files not yet downloaded show a size. The size is in bytes, so 5242880 /
                // 1024 / 1024 gives 5.0, which is formatted into the megabyte string.
                val title =
                    if (it.isDownloaded)
                        slug
                    else
                        "$slug (${
                            context.getString(
                                R.string.file_size_in_mb,
                                (it.file.size / 1024f / 1024f).formatUiRoundOrInt()
                            )
                        })"
                // Measuring the row at IntrinsicSize.Min gives the delete button's fillMaxHeight a
                // finite height. Combined with aspectRatio(1f), the delete button becomes a square
                // as tall as the file button.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The file button opens the install choice even when the file is already
                    // downloaded.
                    AppButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        text = title,
                        contentPadding = PaddingValues(AppPaddings.spacing12, AppPaddings.spacing16),
                        leadingIconRes = R.drawable.ic_download,
                        horizontalArrangement = Arrangement.Start,
                        textAlign = TextAlign.Start,
                        onClick = { onLoadClick(it) },
                    )
                    // The delete button appears only for files the state marks as downloaded.
                    if (it.isDownloaded) {
                        IconButton(
                            onClick = { onDeleteClick(it) },
                            modifier = Modifier
                                .aspectRatio(1f)
                                .fillMaxHeight()
                                .padding(start = AppPaddings.spacing4)
                                .box(AppColors.red)
                        ) {
                            Icon(
                                modifier = Modifier.size(20.dp),
                                painter = painterResource(R.drawable.ic_delete),
                                contentDescription = null,
                                tint = AppColors.white
                            )
                        }
                    }
                }
            }
        }
        if (minecraftVersion != null) {
            Text(
                modifier = Modifier
                    .padding(top = AppPaddings.spacing16),
                text = stringResource(R.string.you_game_version, minecraftVersion),
                style = AppTypography.medium16.copy(color = AppColors.white)
            )
        }
        // The heading and chips are skipped entirely when no supported versions are given.
        if (supportedVersions.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(top = AppPaddings.spacing16),
                text = stringResource(R.string.supported_versions),
                style = AppTypography.semiBold16.copy(color = AppColors.white)
            )
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppPaddings.spacing4),
                horizontalArrangement = Arrangement.spacedBy(AppPaddings.spacing4)
            ) {
                supportedVersions.forEach { version ->
                    val isCurrentVersion = minecraftVersion?.startsWith(version) == true
                    // A chip is highlighted when the installed version string starts with it, e.g.
                    // installed "1.20.81" highlights the "1.20" chip. When no version is
                    // installed, no chip is highlighted.
                    Text(
                        modifier = Modifier
                            .padding(top = AppPaddings.spacing4)
                            .box(if (isCurrentVersion) AppColors.main else AppColors.white)
                            .padding(horizontal = AppPaddings.spacing12, vertical = AppPaddings.spacing8),
                        text = version,
                        style = AppTypography.semiBold16.copy(
                            color = if (isCurrentVersion) AppColors.white else AppColors.black
                        )
                    )
                }
            }
        }
    }
}

/**
 * Returns the versionName of a fixed installed package. When the lookup throws, for example
 * because the package is not installed, it prints the stack trace, reports the message as an
 * AppMetrica event and returns null. The flags-only getPackageInfo overload is deprecated on newer
 * API levels, hence the suppression.
 */
@Suppress("DEPRECATION")
private fun getMinecraftVersion(context: Context): String? {
    return try {
        val packageInfo =
            context.packageManager.getPackageInfo("com.mojang.minecraftpe", 0)
        packageInfo.versionName
    } catch (e: Exception) {
        e.printStackTrace()
        AppMetrica.reportEvent("Не удалось получить версию установленного майнкрафта: ${e.localizedMessage}")
        null
    }
}

/**
 * Shows the install choice. Zip files get a description and only the storage button. Other files
 * get the install-into-game button and the storage button, separated by an "or" label.
 */
@Composable
internal fun InstallGameAlertContent(
    isZipFile: Boolean = false,
    onInstallOnMinecraftClick: () -> Unit,
    onInstallOnStorageClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleEffectClickable { }
            .padding(horizontal = AppPaddings.mainContentPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .box()
                .padding(horizontal = AppPaddings.spacing20, vertical = AppPaddings.spacing36),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isZipFile defaults to false, so callers that omit it get the two-button layout.
            if (isZipFile) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.game_install_zip_file_description),
                    style = AppTypography.regular16.copy(color = AppColors.gray),
                    textAlign = TextAlign.Center
                )

                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = AppPaddings.spacing20),
                    text = stringResource(R.string.game_install_on_storage_button_text),
                    onClick = onInstallOnStorageClick
                )
            } else {
                AppButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.game_install_on_minecraft_button_text),
                    onClick = onInstallOnMinecraftClick
                )

                Text(
                    modifier = Modifier
                        .padding(top = AppPaddings.spacing20)
                        .fillMaxWidth(),
                    text = stringResource(R.string.or),
                    style = AppTypography.medium16.copy(color = AppColors.gray),
                    textAlign = TextAlign.Center
                )

                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = AppPaddings.spacing20),
                    text = stringResource(R.string.game_install_on_storage_button_text),
                    onClick = onInstallOnStorageClick
                )
            }
        }
    }
}

/**
 * Material dialog with a cancel button, a megabyte counter and a two-layer bar. The bar is a 2dp
 * gray track under a 4dp main-colored fill whose width fraction is progress, expected to stay in
 * 0..1.
 */
@Composable
private fun GameLoadingProgressAlert(
    onCancelClick: () -> Unit,
    progress: Float,
    loaded: Float,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // onDismissRequest does nothing, so taps outside the dialog and back presses leave it
        // open; only the cancel button ends it.
        AlertDialog(
            onDismissRequest = {

            },
            confirmButton = {
                TextButton(
                    onClick = onCancelClick,
                    shape = RectangleShape,
                    contentPadding = PaddingValues(
                        horizontal = AppPaddings.spacing4,
                        vertical = 0.dp
                    )
                ) {
                    Text(
                        text = stringResource(R.string.action_cancel),
                        style = AppTypography.semiBold14.copy(color = AppColors.main)
                    )
                }
            },
            title = {
                Text(
                    text = stringResource(R.string.game_downloading_alert_title),
                    style = AppTypography.semiBold16.copy(color = AppColors.black)
                )
            },
            text = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End
                    ) {
                        Text(
                            text = stringResource(
                                R.string.game_downloading_progress_mb_alert_text,
                                loaded.formatUiRoundOrInt()
                            ),
                            style = AppTypography.semiBold14.copy(color = AppColors.main)
                        )
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = AppPaddings.spacing8),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(2.dp)
                                    .background(AppColors.gray)
                            )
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

/**
 * A full-screen overlay rather than a dialog. A tinted backdrop holds a native ad above a card
 * with a title, a percentage, a progress bar and one button, which is Cancel during download and
 * Next afterwards.
 */
@Composable
private fun GameLoadingProgressAlertWithNativeContent(
    progress: Float,
    nativeAd: Any?,
    isDownloadCompleted: Boolean,
    isWasShowed: Boolean,
    onNextOrCancelClick: () -> Unit,
    onHide: () -> Unit,
) {
    val appDataState = LocalAppDataState.current

    // Before completion this does nothing, so backdrop taps and back presses cannot close the
    // overlay mid-download. After completion, both only hide it, without navigating.
    val onDismiss = {
        if (isDownloadCompleted) {
            onHide()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.alertBackground)
            .noRippleEffectClickable { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        // Intercepts back presses while the overlay is composed, so back does not leave the screen
        // while the alert is up.
        BackHandler {
            onDismiss()
        }
        // Gives taps on the ad and card their own empty handler, inside the backdrop whose click
        // handler dismisses.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .noRippleEffectClickable { }
                .padding(horizontal = AppPaddings.mainContentPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The ad object is always passed in, but whether it shows is decided by the app
            // settings flag for alerts.
            NativeAdContent(
                nativeAd = nativeAd,
                isPopUp = true,
                isShowAd = appDataState.appData.settings.isNativeEnabledOnAlerts,
                paddingValues = PaddingValues(
                    start = AppPaddings.nativeAdContentHorizontalPadding,
                    top = 0.dp,
                    end = AppPaddings.nativeAdContentHorizontalPadding,
                    bottom = AppPaddings.nativeAdContentVerticalPadding
                ),
                needSendShowEvent = !isWasShowed,
                screenName = "DownloadsScreen - alert"
            )
            Column(
                modifier = Modifier
                    .padding(
                        top = AppPaddings.spacing4
                    )
                    .fillMaxWidth()
                    .box()
                    .padding(horizontal = AppPaddings.alertHorizontalSpacing, vertical = AppPaddings.spacing12),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize(),
                    text = if (isDownloadCompleted)
                        stringResource(R.string.game_downloading_alert_title_new)
                    else
                        stringResource(R.string.game_downloading_alert_title),
                    style = AppTypography.regular16.copy(color = AppColors.black),
                    textAlign = TextAlign.Center
                )
                // At completion a fixed "100.0" string replaces the computed value. Otherwise
                // progress 0.423 becomes 42.3 before formatting.
                Text(
                    modifier = Modifier.padding(top = AppPaddings.spacing8),
                    text = stringResource(
                        R.string.game_downloading_progress_percents_alert_text,
                        if (isDownloadCompleted)
                            "100.0"
                        else
                            (progress * 100).formatUiRoundOrInt()
                    ),
                    style = AppTypography.semiBold14.copy(color = AppColors.main)
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = AppPaddings.spacing4),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp)
                            .background(AppColors.gray)
                    )
                    // At completion the fill is forced to full width, whatever progress value was
                    // last reported.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(if (isDownloadCompleted) 1f else progress)
                            .height(4.dp)
                            .background(AppColors.main)
                    )
                }

                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = AppPaddings.spacing12),
                    text = if (isDownloadCompleted)
                        stringResource(R.string.game_downloading_alert_button_continue_new)
                    else
                        stringResource(R.string.action_cancel),
                    contentPadding = PaddingValues(AppPaddings.spacing8),
                    onClick = onNextOrCancelClick
                )
            }
        }
    }
}

/**
 * Opens the downloaded-file route with the path and game name packed into a Bundle. A null
 * filePath is stored in the bundle as null under its key.
 */
internal fun navigateToDownloaded(
    navController: NavController,
    filePath: String?,
    gameName: String
) {
    navController.navigateWithBundle(
        MainDestination.Game.Downloads.Loaded.route,
        Bundle().apply {
            // These two keys form the contract with the destination that reads this bundle, so any
            // rename must be made on both sides.
            putString("GAME_FILE_PATH", filePath)
            putString("GAME_NAME", gameName)
        }
    )
}
