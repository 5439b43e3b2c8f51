/*
 * Parcelable holder for one nullable string, written and read by the code that Parcelize
 * generates.
 */
package com.fenririx.play.firebase

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Suppress("deprecation")
@SuppressLint("ParcelCreator")
@Parcelize
data class ABConfigData(
    val ab_list: String?
) : Parcelable
