/*
 * Rebuilds a BranchEntity.App from a Parcel, reading its fields back by position.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable

internal class AppCreator : Parcelable.Creator<BranchEntity.App> {
    /**
     * Read from parcel.
     */
    override fun createFromParcel(parcel: Parcel): BranchEntity.App {
        // Reads are positional, so their order is fixed. The second value must be present, and so
        // must the ad-state enum name when the int before it is nonzero; otherwise !! throws.
        return BranchEntity.App(
            parcel.readParcelable(BranchEntity.App::class.java.classLoader),
            parcel.readString()!!,
            parcel.readParcelable(BranchEntity.App::class.java.classLoader),
            parcel.readString(),
            parcel.readParcelable(BranchEntity.App::class.java.classLoader),
            parcel.readParcelable(BranchEntity.App::class.java.classLoader),
            if (parcel.readInt() == 0) null else EntityAdState.valueOf(parcel.readString()!!))
    }

    /**
     * Return an array.
     */
    override fun newArray(size: Int): Array<BranchEntity.App?> {
        return arrayOfNulls(size)
    }
}
