/*
 * Holds the loaded application data plus a flag telling whether it has been supplied, and makes
 * the pair Parcelable so rememberSaveable can restore it. setupData replaces the data and sets the
 * flag. The Parcel layout is an int for the flag followed by the data's own Parcel form.
 */
package com.zalrivo.cars.ui.state

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

import com.zalrivo.cars.domain.ApplicationDataBusiness

data class AppDataState(
    var isInitialized: Boolean,
    var appData: ApplicationDataBusiness
) : Parcelable {
    /**
     * These are plain vars, not Compose state, so this change alone does not trigger
     * recomposition.
     */
    fun setupData(appData: ApplicationDataBusiness) {
        this.appData = appData
        this.isInitialized = true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written before appData to match the read order in createFromParcel; 1 means initialized.
        parcel.writeInt(if (isInitialized) 1 else 0)
        appData.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<AppDataState> {
        override fun createFromParcel(parcel: Parcel): AppDataState {
            return AppDataState(
                parcel.readInt() != 0,
                ApplicationDataBusiness.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AppDataState?> {
            return arrayOfNulls(size)
        }
    }
}

@Composable
fun rememberAppDataState(
    appData: ApplicationDataBusiness = ApplicationDataBusiness()
): AppDataState {
    // Survives configuration changes and process death through the Parcelable implementation; the
    // appData argument is used only on first creation.
    return rememberSaveable {
        AppDataState(
            isInitialized = false,
            appData = appData
        )
    }
}
