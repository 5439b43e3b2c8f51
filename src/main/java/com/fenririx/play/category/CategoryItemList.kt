/*
 * Parcelable batch of category items, with a hasMore flag.
 */
package com.fenririx.play.category

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CategoryItemList(
    val docs: MutableList<CategoryItem>?,
    val hasMore: Boolean
): Parcelable
