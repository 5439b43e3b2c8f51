/*
 * Parcelable category title and id; position and selected are not in the constructor, so parceling
 * drops them.
 */
package com.fenririx.play.category

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CategoryLabel(
    val title: String,
    val cid: String
) : Parcelable {
    var position: Int = 0
    var selected: Boolean = false
}
