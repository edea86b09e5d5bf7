/*
 * Shows a splash screen that starts loading the application data, draws either a progress bar or a
 * retry button from the view model's screen state, and leaves for the categories screen once the
 * data arrives. SplashScreen collects the state flow and drives two effects: one starts loading
 * when the screen enters composition, the other reacts to each new state. ScreenContent only draws
 * the state it is given, and its retry click calls back into the view model. The loaded data is
 * handed to LocalAppDataState before navigation happens.
 */
package com.zalrivo.cars.ui.screens.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.zalrivo.cars.R
import com.zalrivo.cars.ui.LocalAppDataState
import com.zalrivo.cars.ui.components.AppButton
import com.zalrivo.cars.ui.navigation.MainDestination
import com.zalrivo.cars.ui.screens.splash.state.ScreenState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppShapes
import com.zalrivo.cars.ui.theme.AppTypography

import kotlin.math.roundToInt

import org.koin.androidx.compose.koinViewModel

@Composable
fun SplashScreen(
  navController: NavHostController,
  model: SplashViewModel = koinViewModel(),
) {
  // collectAsState recomposes on every new state emitted by the view model, and that new value
  // restarts the LaunchedEffect keyed on it below.
  val state by model.state.collectAsState()
  val appDataState = LocalAppDataState.current

  // reset the initialized flag and start loading the application data
  LaunchedEffect(Unit) {
    // A Unit key means this effect runs only when the screen enters composition, not on later
    // recompositions, so loading is not restarted by state changes.
    appDataState.isInitialized = false
    model.loadApplicationData()
  }

  // once all the needed data is loaded, store it and navigate to the categories screen
  LaunchedEffect(state) {
    // Initialize and Error need no side effect here, because ScreenContent renders both of them.
    when (state) {
      is ScreenState.Initialize -> Unit // do nothing
      is ScreenState.Error -> Unit // do nothing
      is ScreenState.ShowNext -> {
        // An explicit cast is needed because state is a delegated local property, which Kotlin
        // cannot smart-cast even inside the is-branch.
        with((state as ScreenState.ShowNext).appData) {
          appDataState.setupData(this)

          // navigates to the next main screen
          navController.navigate(MainDestination.Categories.route) {
            // Single-top stops a second categories entry from being stacked if this effect fires
            // again while that route is already on top.
            launchSingleTop = true
            restoreState = true
            // Popping up to the graph root with inclusive = true clears the whole back stack,
            // splash included, so pressing back from categories does not return here.
            popUpTo(0) {
              this.inclusive = true
            }
          }
        }
      }
    }
  }

  // The retry button always passes needAutoRetry = false.
  ScreenContent(state) { model.loadApplicationData(needAutoRetry = false) }
}

@Composable
private fun ScreenContent(
  state: ScreenState,
  onRetryClick: () -> Unit,
) {
  Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // The ShowNext branch draws nothing, since leaving the screen is handled by the effect in
    // SplashScreen.
    when (state) {
      is ScreenState.Initialize -> Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        Text(
          modifier = Modifier
            .padding(horizontal = 50.dp)
            .fillMaxWidth(),
          text = stringResource(R.string.app_name),
          textAlign = TextAlign.Center,
          style = AppTypography.splashTitle.copy(AppColors.white)
        )

        Image(
          modifier = Modifier
            .clip(AppShapes.defaultShape4)
            .padding(top = AppPaddings.spacing36),
          painter = painterResource(id = R.drawable.logo),
          contentDescription = "",
        )

        // The bar is two stacked boxes, where the filled one takes progress / 100 of the width.
        // For example, a progress of 42.5 fills 0.425 of the track.
        Box(
          Modifier
            .fillMaxWidth()
            .padding(top = AppPaddings.spacing36)
            .padding(horizontal = 50.dp),
          contentAlignment = Alignment.CenterStart
        ) {
          // progress bar track
          Box(
            modifier = Modifier
              .fillMaxWidth()
              .height(8.dp)
              .background(AppColors.white)
              .clip(AppShapes.defaultShape1)
          )

          // filled part of the progress bar, progress goes from 0 to 100
          Box(
            modifier = Modifier
              .fillMaxWidth(state.progress / 100)
              .height(8.dp)
              .background(AppColors.main)
              .clip(AppShapes.defaultShape1)
          )
        }

        // roundToInt rounds ties upward, so a progress of 42.5 is shown as "43%".
        Text(
          modifier = Modifier.padding(top = AppPaddings.spacing8),
          text = "${state.progress.roundToInt()}%",
          style = AppTypography.medium12.copy(AppColors.white)
        )
      }
      is ScreenState.Error -> {
        // The error state shows only this button, which calls loadApplicationData with
        // needAutoRetry = false.
        AppButton(
          modifier = Modifier.padding(horizontal = AppPaddings.spacing36),
          text = stringResource(R.string.action_try_again),
          onClick = onRetryClick
        )
      }
      is ScreenState.ShowNext -> Unit // do nothing
    }
  }
}
