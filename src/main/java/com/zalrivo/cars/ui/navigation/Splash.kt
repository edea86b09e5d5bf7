/*
 * Top-level splash destination whose route "splash" lies outside the "main" tree.
 */
package com.zalrivo.cars.ui.navigation

object Splash : BaseDestination("splash")
