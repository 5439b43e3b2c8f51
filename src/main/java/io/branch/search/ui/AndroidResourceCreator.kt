/*
 * Rebuilds an Image.AndroidResource from a parcel, reading the fallback Url, package name and
 * resource id in the order they were written.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.ui.Image.Url

class AndroidResourceCreator : Parcelable.Creator<Image.AndroidResource> {
    override fun createFromParcel(parcel: Parcel): Image.AndroidResource {
        // A null fallback or package name in the parcel throws NullPointerException at the !!
        // rather than yielding a partial resource.
        val fallback: Url = parcel.readParcelable(Url::class.java.classLoader)!!
        val packageName: String = parcel.readString()!!
        val resourceId: Int = parcel.readInt()
        return Image.AndroidResource(
            fallback,
            packageName,
            resourceId
        )
    }

    override fun newArray(size: Int): Array<Image.AndroidResource?> = arrayOfNulls(size)
}
