/*
 * Draws the bottom navigation bar with one item per BottomNavItem entry. A tab is highlighted when
 * its route equals the current destination's route. The selection is derived from the back stack
 * rather than stored, so it follows back presses as well as taps.
 */
package com.zalrivo.cars.ui.components.appBottomNavBar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.zalrivo.cars.R
import com.zalrivo.cars.ui.navigation.MainDestination
import com.zalrivo.cars.ui.state.AppTopBarState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppTypography

/**
 * Entry order sets tab order. Each route must equal its destination's route string exactly, or
 * that tab never shows as selected.
 */
private enum class BottomNavItem(val route: String, val titleRes: Int, val icon: ImageVector) {
    CATEGORIES(MainDestination.Categories.route, R.string.categories_screen_title, Icons.Filled.Home),
    ALL_CATEGORIES(MainDestination.Categories.AllCategories.route, R.string.all_categories_screen_title, Icons.AutoMirrored.Filled.List),
    FAVORITES(MainDestination.Favorites.route, R.string.favorite_screen_title, Icons.Filled.Favorite),
    FEEDBACK(MainDestination.Feedback.route, R.string.feedback_screen_title, Icons.Filled.Email)
}

/**
 * The four top-level screens. Tabs keep their own back stacks: switching pops to Categories with
 * state saved and restores the tab's state when it is picked again.
 */
@Composable
fun AppBottomNavBar(navController: NavHostController, topBarState: AppTopBarState) {
    // Collected as state, so the bar recomposes whenever the back stack changes.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Null before the first destination is set, which leaves every tab unselected. A screen whose
    // route differs from all four also selects none.
    val currentRoute = navBackStackEntry?.destination?.route

    NavigationBar(containerColor = AppColors.white) {
        BottomNavItem.entries.forEach { item ->
            NavigationBarItem(
                selected = currentRoute == item.route,
                onClick = {
                    navController.navigate(item.route) {
                        // Popping up to Categories keeps the back stack from growing with each tab
                        // switch. saveState stores the popped entries' state for later.
                        popUpTo(MainDestination.Categories.route) { saveState = true }
                        // Tapping the current tab again does not stack a second copy of it.
                        launchSingleTop = true
                        // Brings back whatever saveState kept for the target route.
                        restoreState = true
                    }
                },
                icon = { Icon(imageVector = item.icon, contentDescription = null) },
                label = { Text(text = stringResource(item.titleRes), style = AppTypography.semiBold10) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = AppColors.main,
                    selectedTextColor = AppColors.main,
                    unselectedIconColor = AppColors.gray,
                    unselectedTextColor = AppColors.gray
                )
            )
        }
    }
}
