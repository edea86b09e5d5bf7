/*
 * Renders a screen with two full-width buttons that lead to the addons and maps instruction
 * routes. On first composition it sets the shared top bar title. Both buttons use the same styling
 * and differ only in label and route.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads.instuction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.NavHostController
import com.zalrivo.cars.R
import com.zalrivo.cars.ui.LocalTopBarState
import com.zalrivo.cars.ui.components.AppButton
import com.zalrivo.cars.ui.navigation.MainDestination
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppTypography

@Composable
fun InstructionScreen(navController: NavHostController) {
    val topBarState = LocalTopBarState.current
    val context = LocalContext.current
    // Keyed on Unit, so the title is set once when the screen enters composition, not on every
    // recomposition. The string comes from context because stringResource cannot be called inside
    // the effect's coroutine.
    LaunchedEffect(Unit) {
        topBarState.setup(context.getString(R.string.instruction_screen_title))
    }
    // The two-value padding gives mainContentPadding on the left and right and spacing16 on the
    // top and bottom, and spacedBy puts spacing16 between the buttons.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppPaddings.mainContentPadding, AppPaddings.spacing16),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing16),
        horizontalAlignment = Alignment.Start
    ) {

        // PaddingValues(spacing12, spacing16) gives spacing12 left and right and spacing16 top and
        // bottom. TextAlign.Start keeps the label on the left with the arrow on the right. The
        // navigate call adds the route to the back stack, so going back returns here.
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.instruction_addons_button_text),
            buttonColor = AppColors.white,
            textStyle = AppTypography.semiBold16.copy(color = AppColors.black),
            contentPadding = PaddingValues(AppPaddings.spacing12, AppPaddings.spacing16),
            trailingIconColor = AppColors.black,
            trailingIconRes = R.drawable.ic_arrow_right,
            textAlign = TextAlign.Start,
            isFillIcons = true,
            onClick = {
                navController.navigate(MainDestination.Game.Downloads.Instruction.Addons.route)
            }
        )

        // Copies the addons button's styling, so any style change has to be made in both buttons.
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.instruction_maps_button_text),
            buttonColor = AppColors.white,
            textStyle = AppTypography.semiBold16.copy(color = AppColors.black),
            contentPadding = PaddingValues(AppPaddings.spacing12, AppPaddings.spacing16),
            trailingIconColor = AppColors.black,
            trailingIconRes = R.drawable.ic_arrow_right,
            textAlign = TextAlign.Start,
            isFillIcons = true,
            onClick = {
                navController.navigate(MainDestination.Game.Downloads.Instruction.Maps.route)
            }
        )
    }

}
