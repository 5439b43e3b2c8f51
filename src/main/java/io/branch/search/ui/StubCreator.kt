/*
 * Rebuilds an Image.Stub from a parcel that holds a single string.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable

class StubCreator : Parcelable.Creator<Image.Stub> {
    override fun createFromParcel(parcel: Parcel): Image.Stub {
        // Stub.writeToParcel writes its label, which may be null.
        val letter = parcel.readString()
        // A null string is passed on unchanged, which gives a stub with no letter.
        return Image.Stub(
            letter
        )
    }

    override fun newArray(size: Int): Array<Image.Stub?> = arrayOfNulls(size)
}
