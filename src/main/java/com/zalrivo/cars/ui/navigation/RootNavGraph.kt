/*
 * Builds the app's navigation graph: a NavHost that starts on the splash route, with category,
 * favorites and feedback destinations added through NavGraphBuilder extension functions. Each
 * destination reads its arguments from the back stack entry's Bundle, falls back to empty defaults
 * when an argument is absent, and passes them to its screen. Every screen gets the same
 * NavHostController so it can navigate onward.
 */
package com.zalrivo.cars.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.zalrivo.cars.domain.GameFileBusiness
import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.ui.screens.categories.CategoriesScreenNew
import com.zalrivo.cars.ui.screens.categories.allCategories.AllCategoriesScreen
import com.zalrivo.cars.ui.screens.categories.categoryGames.CategoryGamesScreen
import com.zalrivo.cars.ui.screens.favorite.FavoriteScreen
import com.zalrivo.cars.ui.screens.feedback.FeedbackScreen
import com.zalrivo.cars.ui.screens.gameDetails.GameDetailsScreen
import com.zalrivo.cars.ui.screens.gameDetails.downloads.DownloadsScreen
import com.zalrivo.cars.ui.screens.gameDetails.downloads.instuction.InstructionScreen
import com.zalrivo.cars.ui.screens.splash.SplashScreen
import io.appmetrica.analytics.AppMetrica

@Composable
fun RootNavGraph(
    modifier: Modifier = Modifier,
    navController: NavHostController
) {
    // Splash is the start destination, so it is the first screen shown before any other route is
    // reached.
    NavHost(navController, startDestination = Splash.route, modifier = modifier) {
        composable(Splash.route) {
            SplashScreen(navController)
        }
        addCategoriesNavGraph(navController)
        addFavoritesNavGraph(navController)
        addFeedbackNavGraph(navController)
    }
}

private fun NavGraphBuilder.addCategoriesNavGraph(
    navController: NavHostController,
) {
    composable(MainDestination.Categories.route) {
        CategoriesScreenNew(navController)
    }
    composable(MainDestination.Game.route) { backStackEntry ->
        val gameId = backStackEntry.arguments?.getString("GAME_ID") ?: ""
        // Missing arguments become empty strings rather than null, so the screen always receives
        // non-null text.
        val gameName = backStackEntry.arguments?.getString("GAME_NAME") ?: ""
        val gameDetailsLink = backStackEntry.arguments?.getString("GAME_DETAILS_LINK") ?: ""

        // Keyed on Unit, the event is reported once when this destination enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            // The event name includes the route, and the game id goes in the parameters map.
            AppMetrica.reportEvent("Открыт экран - ${MainDestination.Game.route}", mapOf("gameId" to gameId))
        }

        GameDetailsScreen(navController, gameName, gameDetailsLink, gameId)
    }
    // The file array arrives as Parcelables; filterIsInstance keeps only GameFileBusiness items,
    // and a missing array gives an empty list.
    composable(MainDestination.Game.Downloads.route) { backStackEntry ->
        val gameFiles = (backStackEntry.arguments?.getParcelableArray("GAME_FILES")?.asList() ?: emptyList())
            .filterIsInstance<GameFileBusiness>()
        val supportedVersions = backStackEntry.arguments?.getStringArray("SUPPORTED_VERSIONS") ?: emptyArray()
        val installedLink = backStackEntry.arguments?.getString("GAME_INSTALLED_LINK") ?: ""
        val gameName = backStackEntry.arguments?.getString("GAME_NAME") ?: ""
        DownloadsScreen(
            navController,
            installedLink,
            gameFiles,
            supportedVersions.filterIsInstance<String>(),
            gameName
        )
    }
    // This destination, like the addons and maps instruction destinations, is handed the whole
    // back stack entry rather than extracted arguments.
    composable(MainDestination.Game.Downloads.Loaded.route) {
        GameLoadedEntry(it)
    }
    composable(MainDestination.Game.Downloads.Instruction.route) {
        InstructionScreen(navController = navController)
    }
    composable(MainDestination.Game.Downloads.Instruction.Addons.route) {
        AddonsInstructionEntry(it)
    }
    composable(MainDestination.Game.Downloads.Instruction.Maps.route) {
        MapsInstructionEntry(it)
    }
    composable(MainDestination.Categories.AllCategories.route) {
        AllCategoriesScreen(navController)
    }
    // A missing category id becomes 0L.
    composable(MainDestination.Categories.CategoryGames.route) { backStackEntry ->
        val categoryId = backStackEntry.arguments?.getLong("CATEGORY_ID", 0L) ?: 0L
        val selectedGroup = backStackEntry.arguments?.getString("SELECTED_GROUP")
        // A missing group argument reaches findByNameOrDefault as null.
        val group = GameGroup.findByNameOrDefault(selectedGroup)
        CategoryGamesScreen(navController, categoryId, group)
    }
}

/**
 * Unlike the categories builder, this builder and the feedback one are public, so other graphs can
 * add these destinations too.
 */
fun NavGraphBuilder.addFavoritesNavGraph(navController: NavHostController) {
    composable(MainDestination.Favorites.route) {
        FavoriteScreen(navController)
    }
}

fun NavGraphBuilder.addFeedbackNavGraph(navController: NavHostController) {
    composable(MainDestination.Feedback.route) {
        FeedbackScreen(navController)
    }
}
