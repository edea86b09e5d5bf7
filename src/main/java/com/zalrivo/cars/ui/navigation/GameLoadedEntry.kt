/*
 * Reads the file path and game name from the back stack arguments and passes them to the
 * loaded-game screen.
 */
package com.zalrivo.cars.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.zalrivo.cars.ui.screens.gameDetails.downloads.gameLoaded.GameLoadedScreen

@Composable
fun AnimatedContentScope.GameLoadedEntry(backStackEntry: NavBackStackEntry) {
    // If the entry has no arguments bundle or the key is absent, the value falls back to an empty
    // string.
    val gameFilePath = backStackEntry.arguments?.getString(MainDestination.Game.Downloads.Loaded.GAME_FILE_PATH) ?: ""
    // This key is the same "GAME_NAME" string as in Game and Downloads.
    val gameName = backStackEntry.arguments?.getString(MainDestination.Game.Downloads.Loaded.GAME_NAME) ?: ""

    GameLoadedScreen(gameFilePath, gameName)
}
