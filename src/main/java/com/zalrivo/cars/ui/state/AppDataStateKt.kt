package com.zalrivo.cars.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

import com.zalrivo.cars.domain.ApplicationDataBusiness

@Composable
fun rememberAppSettingsState(
    business: ApplicationDataBusiness = ApplicationDataBusiness()
): AppDataState {
    // Survives configuration changes and process death through the Parcelable implementation; the
    // business argument is used only on first creation.
    return rememberSaveable {
        AppDataState(
            isInitialized = false,
            appData = business
        )
    }
}
