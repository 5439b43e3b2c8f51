/*
 * Pairs an index_of_child integer with a type string for Gson; they default to zero and empty.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class Parent(
  @SerializedName("index_of_child") @JvmField var indexOfChild: Int = 0,
  @SerializedName("type") @JvmField var viewClass: String = ""
)
