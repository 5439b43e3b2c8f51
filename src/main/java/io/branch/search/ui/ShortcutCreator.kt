/*
 * Rebuilds a BranchEntity.Shortcut from a Parcel by position and supplies typed arrays for the
 * Parcelable machinery.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable

internal class ShortcutCreator : Parcelable.Creator<BranchEntity.Shortcut> {
    /**
     * Read from parcel.
     */
    override fun createFromParcel(parcel: Parcel): BranchEntity.Shortcut {
        // Reads are positional, so their order is fixed. The first parcelable and the name are
        // required, and a 0 int means no ad state; otherwise an enum name follows.
        return BranchEntity.Shortcut(
            parcel.readParcelable(BranchEntity.Shortcut::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readParcelable(BranchEntity.Shortcut::class.java.classLoader),
            parcel.readParcelable(BranchEntity.Shortcut::class.java.classLoader),
            if (parcel.readInt() == 0) null else EntityAdState.valueOf(parcel.readString()!!))
    }

    /**
     * Return an array.
     */
    override fun newArray(size: Int): Array<BranchEntity.Shortcut?> {
        return arrayOfNulls(size)
    }
}
