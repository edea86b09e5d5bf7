package com.zalrivo.cars.utils

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions

fun NavController.navigateWithBundle(
    route: String,
    args: Bundle?,
    navOptions: NavOptions? = null
) {
    // Building a route URI lets the graph match a destination by route while still passing a
    // Bundle.
    val uri = Uri.parse(NavDestination.createRoute(route))
    val deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(uri).build()
    val deepLinkMatch = graph.matchDeepLink(deepLinkRequest)
    if (deepLinkMatch != null) {
        navigate(deepLinkMatch.destination.id, args, navOptions)
    } else {
        // With no match, navigation goes by route string and args are not passed.
        navigate(route, navOptions)
    }
}
