/*
 * Rebuilds HiPri values from a Parcel by reading a single string, and supplies null-filled arrays
 * of the requested size for the Parcelable framework.
 */
package io.branch.search

import android.os.Parcel
import android.os.Parcelable

/** Implements the [Parcelable.Creator] for [ResultPushState.HiPri]. */
internal class HiPriCreator : Parcelable.Creator<ResultPushState.HiPri> {
    override fun createFromParcel(parcel: Parcel): ResultPushState.HiPri {
        return ResultPushState.HiPri(parcel.readString())
    }

    override fun newArray(size: Int): Array<ResultPushState.HiPri?> {
        return arrayOfNulls(size)
    }
}
