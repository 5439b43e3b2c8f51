/*
 * Parcelable pairing a nullable GameItem list with a nullable hasMore flag.
 */
package com.fenririx.play.home

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GameItemList(
    val docs: List<GameItem>?,
    val hasMore: Boolean?
) : Parcelable
