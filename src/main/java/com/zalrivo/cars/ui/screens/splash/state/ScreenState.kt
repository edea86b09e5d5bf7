/*
 * Splash screen states: loading with a progress value, ready with loaded application data, or
 * error.
 */
package com.zalrivo.cars.ui.screens.splash.state

import com.zalrivo.cars.domain.ApplicationDataBusiness

sealed class ScreenState {
    data class Initialize(val progress: Float = 0f) : ScreenState()

    data class ShowNext(val appData: ApplicationDataBusiness) : ScreenState()

    object Error : ScreenState()
}
