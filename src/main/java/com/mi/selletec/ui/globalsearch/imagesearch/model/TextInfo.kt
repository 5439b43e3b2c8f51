/*
 * Holds a text and its language, and implements Parcelable so it can be written to and rebuilt
 * from a Parcel.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

import android.os.Parcel
import android.os.Parcelable
import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class TextInfo(
    val text: String?,
    val language: String?
): Parcelable {
    /**
     * Reads text, then language, in the same order writeToParcel writes them. Changing one order
     * without the other would swap the two fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(language)
    }

    companion object CREATOR : Parcelable.Creator<TextInfo> {
        override fun createFromParcel(parcel: Parcel): TextInfo {
            return TextInfo(parcel)
        }

        override fun newArray(size: Int): Array<TextInfo?> {
            return arrayOfNulls(size)
        }
    }

}
