/*
 * Rebuilds TextInfo from a Parcel through its Parcel constructor, and creates null-filled arrays
 * of it; TextInfo exposes it as CREATOR.
 */
package com.mi.ai.search.business.imageSearch.model

import android.os.Parcel
import android.os.Parcelable

class TextInfoCreator : Parcelable.Creator<TextInfo> {
    override fun createFromParcel(`in`: Parcel): TextInfo {
        return TextInfo(`in`)
    }

    override fun newArray(size: Int): Array<TextInfo?> {
        return arrayOfNulls(size)
    }
}
