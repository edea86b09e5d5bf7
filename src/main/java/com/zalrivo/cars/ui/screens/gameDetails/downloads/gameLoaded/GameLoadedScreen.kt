/*
 * Shows the result screen after a game file has been downloaded, and offers to hand that file to
 * an external app through a view intent. On entering composition, one-shot effects bump a download
 * counter that can trigger an in-app review prompt, start loading a native ad and set up the top
 * bar. The ad and its jobs are released when the screen leaves composition. The only local UI
 * state is the alert flag. It is set when no activity can take the file and cleared by the dialog.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads.gameLoaded

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.zalrivo.cars.R
import com.zalrivo.cars.managers.SharedPrefsManager
import com.zalrivo.cars.ui.LocalActivity
import com.zalrivo.cars.ui.LocalAppDataState
import com.zalrivo.cars.ui.LocalSpManager
import com.zalrivo.cars.ui.LocalTopBarState
import com.zalrivo.cars.ui.components.AppButton
import com.zalrivo.cars.ui.components.NativeAdContent
import com.zalrivo.cars.ui.state.AppDataState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppShapes
import com.zalrivo.cars.ui.theme.AppTypography
import com.zalrivo.cars.utils.defaultContentHorizontalPadding
import com.zalrivo.cars.utils.box
import io.appmetrica.analytics.AppMetrica
import java.io.File
import org.koin.androidx.compose.koinViewModel

/**
 * gameFilePath is treated as a zip whenever it contains ".zip" anywhere, not only at the end. For
 * example, "/files/a.zip.mcpack" takes the zip branch and gets no open button.
 */
@Composable
fun GameLoadedScreen(
    gameFilePath: String,
    gameName: String,
    model: GameLoadedViewModel = koinViewModel()
) {
    val context = LocalContext.current
    val topBarState = LocalTopBarState.current
    val appDataState = LocalAppDataState.current
    val activity = LocalActivity.current
    val spManager = LocalSpManager.current

    // Remembered so it survives recomposition. Only the failure callback of openInMinecraft sets
    // it to true, and both dismissing the dialog and tapping the confirm text reset it.
    var isShowAlert by remember { mutableStateOf(false) }

    // The Unit key runs this once each time the screen enters composition. Every visit therefore
    // counts as one download toward the review threshold, including a return after the screen was
    // disposed.
    LaunchedEffect(Unit) { showFeedbackDialogIfNeed(context, activity, appDataState, spManager) }
    LaunchedEffect(Unit) { model.loadAd() }

    // Paired with loadAd above: the ad and any pending ad jobs are released on disposal so they
    // are not kept after the screen is gone.
    DisposableEffect(Unit) {
        onDispose {
            model.clearAd()
            model.stopAndClearAdJobs()
        }
    }

    LaunchedEffect(Unit) {
        topBarState.setup(
            title = gameName,
            isShowBack = true
        )
    }

    // nativeAdState is collected as Compose state, so the content recomposes when the ad arrives.
    // Before loading it may still be null.
    ScreenContent(
        onOpenOnMinecraftClick = {
            AppMetrica.reportEvent("Нажатие кнопки 'Открыть в Minecraft'")
            openInMinecraft(context, gameFilePath) {
                // Reached only when startActivity throws. Building the content URI happens before
                // the try block, so an exception there is not turned into this alert.
                isShowAlert = true
            }
        },
        isZipFile = gameFilePath.contains(".zip"),
        nativeAd = model.nativeAdState.collectAsState().value,
        gameFilePath = gameFilePath
    )

    if (isShowAlert) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // The confirm slot holds a clickable Text rather than a button. Tapping it and
            // dismissing outside the dialog both just clear the flag.
            AlertDialog(
                onDismissRequest = { isShowAlert = false },
                confirmButton = {
                    Text(
                        text = stringResource(R.string.ok),
                        modifier = Modifier.clickable { isShowAlert = false },
                        style = AppTypography.semiBold16.copy(color = AppColors.main),
                    )
                },
                text = {
                    Text(
                        text = stringResource(R.string.no_minecraft_installed_error),
                        style = AppTypography.semiBold16.copy(color = AppColors.black)
                    )
                },
                shape = AppShapes.defaultShape4,
                containerColor = AppColors.blueBackground
            )
        }
    }

}

@Composable
private fun ScreenContent(
    onOpenOnMinecraftClick: () -> Unit,
    isZipFile: Boolean,
    nativeAd: Any?,
    gameFilePath: String
) {
    val appDataState = LocalAppDataState.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppPaddings.spacing16)
            .defaultContentHorizontalPadding(),
        horizontalAlignment = Alignment.Start
    ) {
        // Whether the ad is drawn depends on the isNativeEnabledOnLists remote setting,
        // independent of whether nativeAd is loaded.
        NativeAdContent(
            nativeAd = nativeAd,
            isShowAd = appDataState.appData.settings.isNativeEnabledOnLists,
            screenName = "GameLoadedScreen"
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AppPaddings.spacing16)
                .box()
                .padding(horizontal = AppPaddings.spacing24)
                .padding(top = AppPaddings.spacing12, bottom = AppPaddings.spacing16),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.game_successfully_loaded_title),
                style = AppTypography.semiBold16.copy(color = AppColors.black)
            )
            Box(
                modifier = Modifier
                    .padding(top = AppPaddings.spacing16)
                    .size(60.dp)
                    .background(
                        color = AppColors.main,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    modifier = Modifier.size(40.dp),
                    painter = painterResource(R.drawable.ic_done),
                    contentDescription = null,
                    tint = AppColors.white
                )
            }

            // For zip files the path is shown inside the zip instruction text below instead, and
            // no open button is offered.
            if (!isZipFile) {
                Text(
                    modifier = Modifier
                        .padding(top = AppPaddings.spacing16)
                        .padding(horizontal = AppPaddings.spacing12),
                    text = stringResource(R.string.game_path_to_file_title, gameFilePath),
                    style = AppTypography.semiBold14.copy(color = AppColors.black),
                    textAlign = TextAlign.Center,
                )
            }
            // Picks between two strings: the zip instruction, which embeds the file path, or a
            // hint to tap the open button.
            Text(
                modifier = Modifier
                    .padding(top = AppPaddings.spacing16)
                    .padding(horizontal = AppPaddings.spacing12),
                text = if (isZipFile) {
                    stringResource(R.string.game_zip_file_title, gameFilePath)
                } else {
                    stringResource(R.string.game_tap_to_open_on_minecraft_title)
                },
                style = AppTypography.medium13.copy(color = AppColors.black),
                textAlign = TextAlign.Center,
            )
            if (!isZipFile) {
                AppButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = AppPaddings.spacing8),
                    text = stringResource(R.string.game_open_on_minecraft_title),
                    contentPadding = PaddingValues(AppPaddings.spacing12),
                    onClick = onOpenOnMinecraftClick
                )
            }
        }
    }
}

// display Review dialog if user download objects in the app
private fun showFeedbackDialogIfNeed(
    context: Context,
    activity: Activity,
    appDataState: AppDataState,
    spManager: SharedPrefsManager
) {
    // Counter example with showReviewAfterLoadCount = 5: stored 3 becomes 4, which is below 5, so
    // 4 is saved. Stored 4 becomes 5, which reaches the threshold, so a review is requested.
    var count = spManager.getInt(SharedPrefsManager.DOWNLOAD_COUNT, 0)
    count++
    if (count < appDataState.appData.settings.showReviewAfterLoadCount) {
        // The counter is only persisted here or after a successful review request. If the request
        // fails, the stored value stays one below the threshold and the next download retries.
        spManager.putInt(SharedPrefsManager.DOWNLOAD_COUNT, count)
    } else {
        val reviewManager: ReviewManager = ReviewManagerFactory.create(context)
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // After success the counter restarts from the remainder: 5 % 5 = 0. takeIf avoids
                // a zero divisor. With a threshold of 0 every download reaches the else branch
                // because count is at least 1, and the remainder is 0.
                val remainingCount = count % (appDataState.appData.settings.showReviewAfterLoadCount.takeIf { it != 0 } ?: 1)
                spManager.putInt(SharedPrefsManager.DOWNLOAD_COUNT, remainingCount)
                val flow = reviewManager.launchReviewFlow(activity, task.result)
                // The launch result is ignored. The Play review API does not report whether the
                // dialog was actually shown.
                flow.addOnCompleteListener { }
            }
        }
    }
}

/**
 * The file is exposed through a FileProvider whose authority is the app package name plus
 * ".provider". The file must lie under a path that provider is configured to share.
 */
private fun openInMinecraft(context: Context, filePath: String, onFail: () -> Unit) {
    val file = File(filePath)
    val fileUri: Uri = FileProvider.getUriForFile(
        context,
        context.applicationContext.packageName + ".provider", file
    )
    // The MIME type is chosen by substring, and the first match wins. A path containing both
    // "mcpack" and "mcworld" gets the mcpack type, and any other path falls back to the mcaddon
    // type.
    val dataType = if (filePath.contains("mcpack")) {
        "application/mcpack"
    } else if (filePath.contains("mcworld")) {
        "application/mcworld"
    } else {
        "application/mcaddon"
    }
    val install = Intent(Intent.ACTION_VIEW)
    // NEW_TASK allows starting from a non-activity context. The read grant lets the receiving app
    // open the content URI.
    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    install.setDataAndType(fileUri, dataType)
    // Any exception from startActivity, such as no activity matching the type, is reported through
    // onFail instead of crashing.
    try {
        context.startActivity(install)
    } catch (e: Exception) {
        onFail()
    }
}
