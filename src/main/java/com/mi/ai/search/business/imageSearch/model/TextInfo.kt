/*
 * Carries one recognized text with its language code, and is Parcelable by writing text and then
 * language as two strings.
 */
package com.mi.ai.search.business.imageSearch.model

import android.os.Parcel
import android.os.Parcelable

import com.mi.selletec.common.annotation.KeepAll

/**
 *  识别的文本信息
 */
@KeepAll
data class TextInfo(val text: String?, val language: String?) : Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them, so swapping either side would
     * mix up text and language.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(language)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: TextInfoCreator = TextInfoCreator()
    }
}
