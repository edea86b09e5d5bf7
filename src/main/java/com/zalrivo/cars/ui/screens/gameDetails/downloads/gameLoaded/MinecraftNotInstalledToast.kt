/*
 * Shows one full-width, start-aligned line of the game_minecraft_not_installed_toast string in
 * black regular14 text.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads.gameLoaded

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.zalrivo.cars.R
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppTypography

@Composable
fun MinecraftNotInstalledToast() {
    Text(
        modifier = Modifier
            .fillMaxWidth(),
        text = stringResource(R.string.game_minecraft_not_installed_toast),
        style = AppTypography.regular14.copy(color = AppColors.black),
        textAlign = TextAlign.Start
    )
}
