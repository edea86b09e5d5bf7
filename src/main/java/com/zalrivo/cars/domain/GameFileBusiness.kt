/*
 * Holds a downloadable file's url, size and extension so it can be passed through a Parcel, and
 * builds one from a GameFileResponse.
 */
package com.zalrivo.cars.domain

import android.os.Parcel
import android.os.Parcelable
import com.zalrivo.cars.data.responses.GameFileResponse

data class GameFileBusiness(
    val url: String = "",
    val size: Long = 0,
    val ext: String = "",
): Parcelable {
    // Parcelable implementation
    companion object CREATOR : Parcelable.Creator<GameFileBusiness> {
        /**
         * Reads in the order writeToParcel writes (string, long, string); changing one side alone
         * misreads the data, and a null string throws here.
         */
        override fun createFromParcel(parcel: Parcel) = GameFileBusiness(
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<GameFileBusiness>(size)
    }
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeLong(size)
        parcel.writeString(ext)
    }
}

/**
 * Null response fields become an empty string or zero size.
 */
fun GameFileResponse.toBusiness() = GameFileBusiness(
    url = url ?: "",
    size = size ?: 0,
    ext = ext ?: "",
)
