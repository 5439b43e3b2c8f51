package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable

class StubCreator : Parcelable.Creator<Image.Stub> {
    override fun createFromParcel(parcel: Parcel): Image.Stub {
        // The letter may be null; no null check is applied.
        val letter = parcel.readString()
        return Image.Stub(
            letter
        )
    }

    override fun newArray(size: Int): Array<Image.Stub?> = arrayOfNulls(size)
}
