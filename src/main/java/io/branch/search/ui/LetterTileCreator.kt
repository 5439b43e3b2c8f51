/*
 * Rebuilds an Image.LetterTile from a parcel that holds only its background Url, which must not be
 * null.
 */
package io.branch.search.ui

import android.os.Parcel
import android.os.Parcelable
import io.branch.search.ui.Image.Url

class LetterTileCreator : Parcelable.Creator<Image.LetterTile> {
    override fun createFromParcel(parcel: Parcel): Image.LetterTile {
        val backgroundUrl: Url = parcel.readParcelable(Url::class.java.classLoader)!!
        return Image.LetterTile(
            backgroundUrl
        )
    }

    /**
     * Returns an array of the requested size with every slot null, for Parcel's typed-array reads.
     */
    override fun newArray(size: Int): Array<Image.LetterTile?> = arrayOfNulls(size)
}
