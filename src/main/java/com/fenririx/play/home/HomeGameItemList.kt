/*
 * Parcelable wrapper whose three nullable fields are private, so only this class's code reads
 * them.
 */
package com.fenririx.play.home

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeGameItemList(private val docs: List<HomeGameItem>?, private val hasMore: Boolean?, private val styleOpt: Boolean?): Parcelable
