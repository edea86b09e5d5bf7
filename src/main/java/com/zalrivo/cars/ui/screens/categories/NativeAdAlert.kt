/*
 * Marks the alert as shown when the screen state holds a native ad; with no ad it leaves the flag
 * unchanged.
 */
package com.zalrivo.cars.ui.screens.categories

import androidx.compose.runtime.MutableState

import com.zalrivo.cars.ui.screens.categories.state.ScreenState

internal class NativeAdAlert(
    private val screenState: ScreenState,
    private val isAlertWasShowed: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        if (screenState.nativeAd != null) {
            isAlertWasShowed.value = true
        }
    }
}
