/*
 * A parcelable data class pairing an icon string with an on flag, with a custom toString.
 */
package com.fenririx.play.sdk.loader

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class IconsMaterial(private val icon: String, val on: Boolean): Parcelable {

    override fun toString(): String = "icon = $icon, on = $on"
}
