/*
 * Parcelable holder for a non-null list of HomeCategoryItem entries.
 */
package com.fenririx.play.home

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeCategoryList(val tagList: List<HomeCategoryItem>): Parcelable
