/*
 * Restores a BranchEntity.RelatedApp from a parcel by reading a required parcelable, two required
 * strings, a required parcelable and an optional ad state, in constructor order.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.ui.BranchEntity.RelatedApp

/**
 * An internal registry class that helps with serialisation.
 *
 */
public class RelatedAppCreator : Parcelable.Creator<RelatedApp> {
    override fun createFromParcel(parcel: Parcel): RelatedApp {
        // The ad state is stored as an int flag: 0 gives null, and any other value means an enum
        // name follows for EntityAdState.valueOf.
        return RelatedApp(
            parcel.readParcelable(RelatedApp::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(RelatedApp::class.java.classLoader)!!,
            if (parcel.readInt() == 0) null else EntityAdState.valueOf(parcel.readString()!!)
        )
    }

    override fun newArray(size: Int): Array<RelatedApp?> = arrayOfNulls(size)
}
