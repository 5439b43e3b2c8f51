/*
 * Parcelable wrapper for an optional, possibly null, list of ranking tags.
 */
package com.fenririx.play.ranking

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RankingTagList(
	private val tagList: ArrayList<RankingTagItem>?
):Parcelable
