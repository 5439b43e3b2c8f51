/*
 * Parcelable category row holding a title, an id and an optional game list; the body fields are
 * not parceled.
 */
package com.fenririx.play.category

import android.os.Parcelable
import com.fenririx.play.home.GameItem
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CategoryItem(
    val tag: String,
    val title: String,
    val cid: String,
    val list: List<GameItem>?
) : Parcelable {
    private var position: Int = 0
    private var hasReport = false
}
