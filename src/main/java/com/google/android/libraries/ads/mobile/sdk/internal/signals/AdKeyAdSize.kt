/*
 * Width and height pair that Gson serializes under matching keys; both default to zero.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class AdKeyAdSize(
  @SerializedName("width") @JvmField var width: Int = 0,
  @SerializedName("height") @JvmField var height: Int = 0
)
