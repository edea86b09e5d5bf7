/*
 * Pairs a title with a GameType so it can be passed through a Parcel, and maps a GameTypeResponse
 * onto it.
 */
package com.zalrivo.cars.domain

import android.os.Parcel
import android.os.Parcelable
import com.zalrivo.cars.objects.GameType
import com.zalrivo.cars.data.responses.GameTypeResponse

data class GameTypeBusiness(
    val title: String = "",
    val type: GameType = GameType.MAPS
): Parcelable {
    // Parcelable implementation
    companion object CREATOR : Parcelable.Creator<GameTypeBusiness> {
        /**
         * The enum is stored by name and restored with valueOf, so renaming a GameType constant
         * makes older parcels throw on read.
         */
        override fun createFromParcel(parcel: Parcel) = GameTypeBusiness(
            parcel.readString()!!,
            GameType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<GameTypeBusiness>(size)
    }
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(type.name)
    }
}

/**
 * A missing type falls back to MAPS, the same as the constructor default.
 */
fun GameTypeResponse.toBusiness() = GameTypeBusiness(
    title = title ?: "",
    type = type ?: GameType.MAPS
)
