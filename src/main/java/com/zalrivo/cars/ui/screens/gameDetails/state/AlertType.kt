/*
 * Enumerates four alert kinds for the game details screen state.
 */
package com.zalrivo.cars.ui.screens.gameDetails.state

enum class AlertType {
    NOT_WORK,
    RATE_APP,
    MESSAGE_SEND,
    RATE_SEND
}
