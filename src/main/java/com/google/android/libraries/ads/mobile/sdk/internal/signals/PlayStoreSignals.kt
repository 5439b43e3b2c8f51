/*
 * Wraps the Play Store version string under the JSON key package_version, and it stays null until
 * set.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

internal data class PlayStoreSignals(
  @SerializedName("package_version") @JvmField var playStoreVersion: String? = null
)
