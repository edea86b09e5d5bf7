/*
 * Wraps one version title so it can be passed through a Parcel; writeToParcel writes only that
 * string and createFromParcel reads it back.
 */
package com.zalrivo.cars.domain

import android.os.Parcel
import android.os.Parcelable

data class MinecraftVersionBusiness(
  val title: String = "",
): Parcelable {
  // Parcelable implementation
  companion object CREATOR : Parcelable.Creator<MinecraftVersionBusiness> {
    /**
     * A null string in the parcel throws here.
     */
    override fun createFromParcel(parcel: Parcel) = MinecraftVersionBusiness(
      parcel.readString()!!,
    )

    override fun newArray(size: Int) = arrayOfNulls<MinecraftVersionBusiness>(size)
  }
  override fun describeContents() = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
  }
}
