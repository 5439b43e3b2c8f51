/*
 * Parcelable category entry of tag, title and icon URL; only these are parcelled.
 */
package com.fenririx.play.home

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeCategoryItem(val tag: String, val title: String, val iconUrl: String): Parcelable {

    private var hasReport = false
}
