/*
 * Rebuilds an Image.LargeImage from a parcel that holds its area ratio as a float followed by its
 * Url.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.ui.Image.LargeImage
import io.branch.search.ui.Image.Url

class LargeImageCreator : Parcelable.Creator<LargeImage> {
    override fun createFromParcel(parcel: Parcel): LargeImage {
        // The float comes first, and reading the Url before it would misalign every later read.
        val areaRatio = parcel.readFloat()
        val url: Url = parcel.readParcelable(Url::class.java.classLoader)!!
        return LargeImage(
            areaRatio,
            url
        )
    }

    override fun newArray(size: Int): Array<LargeImage?> = arrayOfNulls(size)
}
