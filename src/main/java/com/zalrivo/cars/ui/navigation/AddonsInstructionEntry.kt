/*
 * Maps the addons instruction destination to its screen; the back stack entry is ignored because
 * the screen takes no arguments.
 */
package com.zalrivo.cars.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.zalrivo.cars.ui.screens.gameDetails.downloads.instuction.AddonsInstructionScreen

@Composable
fun AnimatedContentScope.AddonsInstructionEntry(it: NavBackStackEntry) {
    AddonsInstructionScreen()
}
