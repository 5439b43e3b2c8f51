/*
 * Callback fired when the ad inspector closes, carrying a nullable error.
 */
package com.google.android.libraries.ads.mobile.sdk.common

public interface OnAdInspectorClosedListener {
  public fun onAdInspectorClosed(error: AdInspectorError?)
}
