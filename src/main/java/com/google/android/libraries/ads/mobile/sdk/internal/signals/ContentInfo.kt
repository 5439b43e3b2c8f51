/*
 * Holds three optional fingerprint strings that Gson writes as fingerprint, v_fp and
 * v_fp_vertical; a default Gson instance omits any left null.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class ContentInfo(
  @SerializedName("fingerprint") @JvmField var appContentFingerprint: String? = null,
  @SerializedName("v_fp") @JvmField var appContentViewableFingerprint: String? = null,
  @SerializedName("v_fp_vertical") @JvmField var appContentVerticalFingerprint: String? = null
)
