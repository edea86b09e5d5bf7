package com.zalrivo.cars.utils

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions

fun NavController.navigateWithBundle(
    route: String,
    args: Bundle?,
    navOptions: NavOptions? = null
) {
    // Finding the destination by route and navigating by its id still passes the Bundle.
    val destination = graph.findNode(route)
    if (destination != null) {
        navigate(destination.id, args, navOptions)
    } else {
        // With no match, navigation goes by route string and args are not passed.
        navigate(route, navOptions)
    }
}
