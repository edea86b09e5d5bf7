/*
 * Holds one GameGroup with its list of games so it can be passed through a Parcel, and builds it
 * from a GroupResponse. Each game parcels itself through CategoryGameBusiness's own creator and
 * writeToParcel.
 */
package com.zalrivo.cars.domain

import android.os.Parcel
import android.os.Parcelable
import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.data.responses.GroupResponse

data class GroupBusiness(
    val sort: GameGroup = GameGroup.BEST,
    val games: List<CategoryGameBusiness> = listOf()
): Parcelable {
    // Parcelable implementation
    companion object CREATOR : Parcelable.Creator<GroupBusiness> {
        /**
         * Reads the sort name, then a count, then that many games, mirroring writeToParcel; an
         * empty list round-trips as count 0.
         */
        override fun createFromParcel(parcel: Parcel) = GroupBusiness(
            GameGroup.valueOf(parcel.readString()!!),
            List(parcel.readInt()) {
                CategoryGameBusiness.CREATOR.createFromParcel(parcel)
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<GroupBusiness>(size)
    }
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sort.name)
        // The count goes first so the reader knows how many games follow.
        parcel.writeInt(games.size)
        games.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}

/**
 * A missing sort falls back to BEST and missing games to an empty list; each game is converted by
 * its own toBusiness.
 */
fun GroupResponse.toBusiness() = GroupBusiness(
    sort = sort?.name ?: GameGroup.BEST,
    games = games?.map { it.toBusiness() } ?: listOf()
)
