/*
 * Holds a category for the domain layer and builds it from the nullable CategoryResponse, turning
 * each missing field into zero, an empty string or an empty list. It is Parcelable so it can
 * travel in a Bundle. Its games are written inline through CategoryGameBusiness's own parceling,
 * so the write and read sides of both classes must keep the same field order.
 */
package com.zalrivo.cars.domain

import android.os.Parcel
import android.os.Parcelable
import com.zalrivo.cars.data.responses.CategoryResponse

data class CategoryBusiness(
    val id: Long = 0,
    val title: String = "",
    val bannerImageUrl: String? = null,
    val games: List<CategoryGameBusiness> = listOf(),
    val links: CategoryLinksBusiness = CategoryLinksBusiness()
): Parcelable {
    // Parcelable implementation
    companion object CREATOR : Parcelable.Creator<CategoryBusiness> {
        /**
         * Reads fields in the order writeToParcel writes them. The games count comes first, then
         * exactly that many game records are read in place. Finally links is rebuilt from its one
         * string.
         */
        override fun createFromParcel(parcel: Parcel) = CategoryBusiness(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString(),
            List(parcel.readInt()) {
                CategoryGameBusiness.CREATOR.createFromParcel(parcel)
            },
            CategoryLinksBusiness(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<CategoryBusiness>(size)
    }
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(bannerImageUrl)
        parcel.writeInt(games.size)
        games.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(links.getGames)
    }
}

data class CategoryLinksBusiness(
    val getGames: String = ""
)

fun CategoryResponse.toBusiness() = CategoryBusiness(
    id = id ?: 0,
    title = title ?: "",
    bannerImageUrl = bannerImageUrl,
    games = games?.map { it.toBusiness() } ?: listOf(),
    links = CategoryLinksBusiness(getGames = links?.getGames ?: "")
)
