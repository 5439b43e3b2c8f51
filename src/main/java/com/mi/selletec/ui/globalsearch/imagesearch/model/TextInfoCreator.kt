/*
 * Rebuilds TextInfo objects from a Parcel and allocates null-filled arrays for Parcelable
 * unmarshalling.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

import android.os.Parcel
import android.os.Parcelable

class TextInfoCreator : Parcelable.Creator<TextInfo?> {
    override fun createFromParcel(parcel: Parcel): TextInfo {
        return TextInfo(parcel)
    }

    override fun newArray(size: Int): Array<TextInfo?> {
        return arrayOfNulls(size)
    }
}
