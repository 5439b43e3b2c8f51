/*
 * Restores a BranchEntity.HeroAd from a parcel by reading a parcelable, two strings, a parcelable,
 * a string and an optional ad state straight into the constructor.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.ui.BranchEntity.HeroAd

/**
 * An internal registry class that helps with serialisation.
 *
 */
public class HeroAdCreator : Parcelable.Creator<HeroAd> {
    override fun createFromParcel(parcel: Parcel): HeroAd {
        // Every field except the ad state is required, and a null string or parcelable throws at
        // its !!.
        return HeroAd(
            parcel.readParcelable(HeroAd::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(HeroAd::class.java.classLoader)!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else EntityAdState.valueOf(parcel.readString()!!)
        )
    }

    override fun newArray(size: Int): Array<HeroAd?> = arrayOfNulls(size)
}
