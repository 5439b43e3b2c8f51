/*
 * Parcelable pair of a ranking tag and its display title.
 */
package com.fenririx.play.ranking

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RankingTagItem (
	val tag:String,
	val title:String,
): Parcelable
