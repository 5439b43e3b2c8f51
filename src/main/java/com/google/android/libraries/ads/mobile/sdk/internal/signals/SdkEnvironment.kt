/*
 * Records process environment flags: instant-app status stays null until set, while the
 * privileged-process flag defaults to false.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

internal data class SdkEnvironment(
  @SerializedName("instant_app") @JvmField var isInstantApp: Boolean? = null,
  @SerializedName("is_privileged_process") @JvmField var isPrivilegedProcess: Boolean = false,
)
