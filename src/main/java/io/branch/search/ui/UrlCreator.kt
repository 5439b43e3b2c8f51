/*
 * Restores an Image.Url from a parcel by reading the url text, a SearchResultKind name and an
 * optional fallback Image.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.internal.SearchResultKind
import io.branch.search.ui.Image.Url

class UrlCreator : Parcelable.Creator<Image.Url> {
    override fun createFromParcel(parcel: Parcel): Image.Url {
        val url = parcel.readString()!!
        // valueOf throws IllegalArgumentException if the stored name matches no SearchResultKind
        // constant.
        val resultType: SearchResultKind = SearchResultKind.valueOf(parcel.readString()!!)
        // The fallback may be null and is passed on unchanged, so a Url can exist without one.
        val fallback: Image? = parcel.readParcelable(Image::class.java.classLoader)
        return Url(
            url,
            resultType,
            fallback
        )
    }

    override fun newArray(size: Int): Array<Url?> = arrayOfNulls(size)
}
