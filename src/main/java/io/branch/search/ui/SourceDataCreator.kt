/*
 * Rebuilds a BranchEntity.SourceData from a parcel whose first field is an optional float,
 * followed by three strings, a parcelable and another string.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.ui.BranchEntity.SourceData

/**
 * An internal registry class that helps with serialisation.
 *
 */
public class SourceDataCreator : Parcelable.Creator<SourceData> {
    override fun createFromParcel(parcel: Parcel): SourceData {
        // The float is preceded by a flag: a 0 int means null and no float follows, so 1 followed
        // by 4.5 yields 4.5.
        return SourceData(
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(SourceData::class.java.classLoader)!!,
            parcel.readString()!!
        )
    }

    override fun newArray(size: Int): Array<SourceData?> = arrayOfNulls(size)
}
