/*
 * Carries video playback preferences under JSON keys that match the property names.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Without arguments, the video starts muted, and click-to-expand and custom controls are both off.
 */
internal data class VideoOptionsSignal(
  @SerializedName("startMuted") @JvmField var startMuted: Boolean = true,
  @SerializedName("clickToExpandRequested")
  @JvmField
  var clickToExpandRequested: Boolean = false,
  @SerializedName("customControlsRequested")
  @JvmField
  var customControlsRequested: Boolean = false,
)
