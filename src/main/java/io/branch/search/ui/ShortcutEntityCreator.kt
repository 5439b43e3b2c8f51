/*
 * Restores a BranchEntity.Shortcut from a parcel, reading entity actions, title, description,
 * primary image, error image and ad state in ShortcutEntityFactory's argument order.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * An internal registry class that helps with serialisation.
 *
 */
public class ShortcutEntityCreator : Parcelable.Creator<BranchEntity.Shortcut> {
    override fun createFromParcel(parcel: Parcel): BranchEntity.Shortcut {
        // The description and error image may be null and pass through as read, while the title
        // and primary image throw at their !! when absent.
        return BranchEntity.Shortcut(
            parcel.readParcelable(BranchEntity.Shortcut::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readParcelable(BranchEntity.Shortcut::class.java.classLoader)!!,
            parcel.readParcelable(BranchEntity.Shortcut::class.java.classLoader),
            if (parcel.readInt() == 0) null else EntityAdState.valueOf(parcel.readString()!!)
        )
    }

    override fun newArray(size: Int): Array<BranchEntity.Shortcut?> = arrayOfNulls(size)
}
