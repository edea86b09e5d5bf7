/*
 * Hosts the app's single Compose screen tree. It hands this activity to the injected ad manager,
 * provides the shared top bar, data, alert, preferences and activity values to every composable
 * below the theme, and lays out a scaffold around the root navigation graph. One collector on the
 * navigation back stack handles everything that depends on the current route: analytics events,
 * interstitial ads, bottom and top bar visibility, and status bar color. A resume observer sends
 * the user back to the splash route when app data is initialized but the ad manager was not
 * initialized by the API. When the alert state is showing, an alert overlay is drawn above the
 * scaffold, and each start of the activity requests an app-open ad.
 */
package com.zalrivo.cars.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.zalrivo.cars.R
import com.zalrivo.cars.TABLET_DEVICE_TYPE
import com.zalrivo.cars.managers.AdManager
import com.zalrivo.cars.managers.SharedPrefsManager
import com.zalrivo.cars.ui.components.AppTopBar
import com.zalrivo.cars.ui.components.appBottomNavBar.AppBottomNavBar
import com.zalrivo.cars.ui.navigation.MainDestination
import com.zalrivo.cars.ui.navigation.RootNavGraph
import com.zalrivo.cars.ui.navigation.Splash
import com.zalrivo.cars.ui.state.rememberAppAlertState
import com.zalrivo.cars.ui.state.rememberAppDataState
import com.zalrivo.cars.ui.state.rememberAppTopBarState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppTheme
import com.zalrivo.cars.utils.noRippleEffectClickable
import io.appmetrica.analytics.AppMetrica
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class MainActivity : ComponentActivity() {

    /**
     * Koin resolves this lazily on first access, which happens at the start of onCreate.
     */
    val adManager by inject<AdManager>()
    private val spManager by inject<SharedPrefsManager>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned before setContent, so the ad manager already has this activity when the
        // back-stack collector or onStart asks it for ads.
        adManager.activity = this

        setContent {
            val topBarState = rememberAppTopBarState()
            val appDataState = rememberAppDataState()
            val appAlertState = rememberAppAlertState()
            // Starts hidden, so the bottom bar appears only after the collector has seen a route
            // other than splash; rememberSaveable keeps the value across recreation.
            var isBottomNavBarVisible by rememberSaveable { mutableStateOf(false) }
            // Holds the id of the last back stack entry the collector handled. It is saved across
            // recreation, so an entry that is emitted again does not count as a new navigation and
            // does not request another interstitial.
            var lastNavBackStackEntryId by rememberSaveable { mutableStateOf<String?>(null) }

            // These composition locals give the nav graph screens and every other descendant
            // access to the same state holders and activity.
            AppTheme(
                values = arrayOf(
                    LocalTopBarState provides topBarState,
                    LocalAppDataState provides appDataState,
                    LocalAppAlertState provides appAlertState,
                    LocalSpManager provides spManager,
                    LocalActivity provides this
                )
            ) {
                val systemUiController = rememberSystemUiController()
                val navController = rememberNavController()
                val lifecycleOwner = LocalLifecycleOwner.current
                val scope = rememberCoroutineScope()
                val context = LocalContext.current
                // Read once from a string resource, so resource qualifiers decide whether the
                // tablet layout is used; remember stops the lookup from running again on
                // recomposition.
                val isTablet =
                    remember { context.getString(R.string.device_type) == TABLET_DEVICE_TYPE }

                // Navigation handling logic
                LaunchedEffect(Unit) {
                    // Runs for the life of the composition and emits each time the current entry
                    // changes; every step below works only from that entry.
                    navController.currentBackStackEntryFlow.collect { backStackEntry ->
                        // App Metrica analytics
                        if (!listOf(MainDestination.Game.route, MainDestination.Categories.CategoryGames.route).contains(backStackEntry.destination.route))
                            // The game and category-games routes are left out of this generic
                            // screen-opened event.
                            AppMetrica.reportEvent("Открыт экран - ${backStackEntry.destination.route}")

                        // No ad is requested on the splash route, and none is requested when the
                        // loaded settings turn ads off.
                        if (backStackEntry.destination.route != Splash.route) {
                            if (appDataState.appData.settings.isAdsActive) {
                                when {
                                    // If main screen is first loaded with data - show ad
                                    backStackEntry.destination.route == MainDestination.Categories.route && !adManager.isMainScreenWasShowed -> {
                                        adManager.isMainScreenWasShowed = true
                                        adManager.showInterAd(this@MainActivity)
                                    }

                                    // Any other screen - just every new navigation show ad
                                    else -> if (backStackEntry.id != lastNavBackStackEntryId) adManager.showInterAd(
                                        this@MainActivity
                                    )
                                }
                            }
                        }

                        // Hide bottom navbar depend on current route
                        val currentRouteDrawerBtnVisibility =
                            backStackEntry.destination.route !in listOf(MainDestination.Feedback.route, MainDestination.Categories.route, MainDestination.Favorites.route)
                        // The top bar is hidden on splash and categories. The back button is
                        // hidden on feedback, categories and favorites.
                        val currentRouteTopBarVisibility =
                            backStackEntry.destination.route !in listOf(Splash.route, MainDestination.Categories.route)

                        // Update current navbar visibility and topbar visibility
                        isBottomNavBarVisible = backStackEntry.destination.route !in listOf(Splash.route)
                        topBarState.resetTopBar(
                            isVisible = currentRouteTopBarVisibility,
                            isShowBack = currentRouteDrawerBtnVisibility,
                            isSplash = backStackEntry.destination.route == Splash.route
                        )

                        //Update status bar color
                        systemUiController.setStatusBarColor(
                            color = when {
                                // Splash uses black, categories uses the main color from app data,
                                // and every other route uses white.
                                backStackEntry.destination.route == Splash.route -> AppColors.black
                                backStackEntry.destination.route == MainDestination.Categories.route -> appDataState.appData.colors.main
                                else -> AppColors.white
                            }
                        )

                        // Get last backstack entry id for interad logic
                        lastNavBackStackEntryId = backStackEntry.id
                    }
                }

                // On resume, restart from splash if ads were not initialized while app data was
                DisposableEffect(lifecycleOwner.lifecycle) {
                    // Only ON_RESUME is acted on; all other lifecycle events pass through this
                    // observer without effect.
                    val observer = LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_RESUME) {
                            scope.launch {
                                // This runs in the composition's coroutine scope, so if the
                                // composable leaves before the 100 ms delay ends, the check is
                                // cancelled.
                                delay(100)
                                // A restart needs app data to be initialized while the ad manager
                                // was not initialized by the API. If splash is already the current
                                // route, nothing happens.
                                if (!adManager.isInitializedByApi && appDataState.isInitialized) {
                                    if (navController.currentDestination?.route != Splash.route) {
                                        AppMetrica.reportEvent("Ручной перезапуск приложения: adManagerIsInitByApi: ${adManager.isInitializedByApi}, appDataStateIsInit: ${appDataState.isInitialized}")
                                        adManager.isMainScreenWasShowed = true
                                        // popUpTo(0) with inclusive clears the entire back stack,
                                        // so splash becomes the only entry and back cannot return
                                        // to earlier screens. launchSingleTop avoids stacking a
                                        // second splash.
                                        navController.navigate(Splash.route) {
                                            launchSingleTop = true
                                            restoreState = true

                                            popUpTo(0) { inclusive = true }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Keyed on the lifecycle, so if the owner's lifecycle changes, onDispose
                    // removes the old observer before a new one is added.
                    lifecycleOwner.lifecycle.addObserver(observer)

                    onDispose {
                        lifecycleOwner.lifecycle.removeObserver(observer)
                    }
                }

                // Main UI Structure
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = { AppTopBar(topBarState, navController) },
                    bottomBar = {
                        AnimatedVisibility(isBottomNavBarVisible) {
                            AppBottomNavBar(
                                navController = navController,
                                topBarState = topBarState
                            )
                        }
                    },
                    content = { innerPadding ->
                        if (isTablet) {
                            // On tablets the graph takes 70% of the width, centered between two
                            // empty spacers of 15% each.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(innerPadding),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Box(modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(0.15f))
                                RootNavGraph(
                                    modifier = Modifier.weight(0.7f),
                                    navController = navController
                                )
                                Box(modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(0.15f))
                            }
                        } else
                            RootNavGraph(
                                modifier = Modifier.padding(innerPadding),
                                navController = navController
                            )
                    }
                )


                // Alert dialog rendering
                if (appAlertState.isShowing) {
                    // This full-screen scrim covers the scaffold. Tapping it hides the alert only
                    // when hideOnBackClick is true; otherwise a null click handler is passed.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppColors.alertBackground)
                            .noRippleEffectClickable(if (appAlertState.hideOnBackClick) appAlertState::hide else null),
                        contentAlignment = Alignment.Center
                    ) {
                        // Handle back press for dialog
                        BackHandler {
                            // This handler is active for as long as the overlay is composed. Back
                            // presses are therefore consumed even when hideOnBackClick is false,
                            // and in that case the alert stays open.
                            if (appAlertState.hideOnBackClick) appAlertState.hide()
                        }

                        // Content Container
                        appAlertState.content?.invoke()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // onStart runs each time the activity becomes visible, not only on first launch, so the
        // app-open ad is requested on every return to the foreground.
        adManager.showOpenAd(this)
    }
}
