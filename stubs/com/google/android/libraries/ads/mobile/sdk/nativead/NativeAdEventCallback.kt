// Stand-in for the Google Mobile Ads (next-gen) SDK's NativeAdEventCallback.
package com.google.android.libraries.ads.mobile.sdk.nativead

import com.google.android.libraries.ads.mobile.sdk.common.AdEventCallback

interface NativeAdEventCallback : AdEventCallback {
  /** Called when a custom swipe gesture on the media view counts as a click. */
  fun onAdSwipeGestureClicked() {}
}
