/*
 * Base for navigation destinations that build nested route strings from a parent route.
 */
package com.zalrivo.cars.ui.navigation

abstract class BaseDestination(val route: String) {

    /**
     * For example, route "main" with path "game" gives "main/game".
     */
    fun childRoute(path: String) = "$route/$path"
}
