/*
 * Parcelable home section with tag, title, cid, index, an optional GameItem list and a numeric
 * type, compared against the constants below.
 */
package com.fenririx.play.home

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeGameItem(val tag: String, val title: String, val cid: String, val type: Int, val index: Int, val list: List<GameItem>?): Parcelable {
    companion object {
        const val TYPE_BIG_CARD = 5
        const val TYPE_RECOMMEND = 9 // 推荐
    }
}
