/*
 * Declares the composition locals that carry app-wide state, the shared-preferences manager and
 * the activity down to composables. Each default throws, so a read outside a matching provider
 * fails at once with a message naming the missing value. They are static locals, so replacing a
 * provided value recomposes the whole provided subtree, not only the readers.
 */
package com.zalrivo.cars.ui

import android.app.Activity
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.zalrivo.cars.managers.SharedPrefsManager
import com.zalrivo.cars.ui.state.AppAlertState
import com.zalrivo.cars.ui.state.AppDataState
import com.zalrivo.cars.ui.state.AppTopBarState

/**
 * App-wide state that MainActivity provides to every screen.
 */
val LocalTopBarState: ProvidableCompositionLocal<AppTopBarState> =
    staticCompositionLocalOf { error("No AppTopBarState provided") }
val LocalAppDataState: ProvidableCompositionLocal<AppDataState> =
    staticCompositionLocalOf { error("No AppDataState provided") }
val LocalAppAlertState: ProvidableCompositionLocal<AppAlertState> =
    staticCompositionLocalOf { error("No AppAlertState provided") }
val LocalSpManager: ProvidableCompositionLocal<SharedPrefsManager> =
    staticCompositionLocalOf { error("No SharedPrefsManager provided") }
val LocalActivity: ProvidableCompositionLocal<Activity> =
    staticCompositionLocalOf { error("No Activity provided") }
