/*
 * The three phases of the category games screen's content.
 */
package com.zalrivo.cars.ui.screens.categories.categoryGames.state

enum class State {
    Loading,
    Loaded,
    Error
}
