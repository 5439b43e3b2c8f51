/*
 * Nests a required, immutable AppStats value under the JSON key "app".
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

internal data class QualitySignals(
  @SerializedName("app") @JvmField val
  appStats: AppStats,
)
