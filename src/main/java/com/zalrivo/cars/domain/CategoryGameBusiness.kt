/*
 * Describes one game in a category, built from CategoryGameResponse with zero, an empty string or
 * a default object for each missing field. It parcels itself field by field and hands type and
 * file to their own classes' parceling. Those nested records sit in the middle of the stream, so
 * their formats must read back exactly what they write.
 */
package com.zalrivo.cars.domain

import android.os.Parcel
import android.os.Parcelable
import com.zalrivo.cars.data.responses.CategoryGameResponse

data class CategoryGameBusiness(
    val id: Long = 0,
    val title: String = "",
    val type: GameTypeBusiness = GameTypeBusiness(),
    val file: GameFileBusiness = GameFileBusiness(),
    val links: CategoryGameLinksBusiness = CategoryGameLinksBusiness(),
    val likeAmount: Long = 0,
    val installAmount: Long = 0
): Parcelable {
    // Parcelable implementation
    companion object CREATOR : Parcelable.Creator<CategoryGameBusiness> {
        /**
         * The read order mirrors writeToParcel: id, title, type, file, logo URL, details URL,
         * likes, installs. Swapping any two reads shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel) = CategoryGameBusiness(
            parcel.readLong(),
            parcel.readString()!!,
            GameTypeBusiness.CREATOR.createFromParcel(parcel),
            GameFileBusiness.CREATOR.createFromParcel(parcel),
            CategoryGameLinksBusiness(parcel.readString()!!, parcel.readString()!!),
            parcel.readLong(),
            parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<CategoryGameBusiness>(size)
    }
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        type.writeToParcel(parcel, flags)
        file.writeToParcel(parcel, flags)
        // The links object is flattened into two plain strings here. Its field order must match
        // the two readString calls in createFromParcel.
        parcel.writeString(links.logoUrl)
        parcel.writeString(links.gameDetailsUrl)
        parcel.writeLong(likeAmount)
        parcel.writeLong(installAmount)
    }
}

data class CategoryGameLinksBusiness(
    val logoUrl: String = "",
    val gameDetailsUrl: String = ""
)

fun CategoryGameResponse.toBusiness() = CategoryGameBusiness(
    id = id ?: 0,
    title = title ?: "",
    type = type?.toBusiness() ?: GameTypeBusiness(),
    file = file?.toBusiness() ?: GameFileBusiness(),
    links = CategoryGameLinksBusiness(
        logoUrl = links?.logoUrl ?: "",
        gameDetailsUrl = links?.gameDetailsUrl ?: ""
    ),
    likeAmount = likeAmount ?: 0,
    installAmount = installAmount ?: 0
)
