// Stand-in for the Google Mobile Ads (next-gen) SDK's NativeRequest: what a native request carries.
package com.google.android.libraries.ads.mobile.sdk.nativead

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions

interface NativeRequest {
  val nativeAdTypes: List<NativeAd.NativeAdType>
  val customFormatIds: List<String>
  val isImageLoadingDisabled: Boolean
  val mediaAspectRatio: NativeAd.NativeMediaAspectRatio
  val adChoicesPlacement: AdChoicesPlacement
  val videoOptions: VideoOptions?
  val customClickGestureDirection: NativeAd.SwipeGestureDirection?
  val customClickGestureAllowTaps: Boolean
  val customMuteThisAdRequested: Boolean

  interface Builder<T> {
    fun setCustomFormatIds(customFormatIds: List<String>): T

    fun setMediaAspectRatio(mediaAspectRatio: NativeAd.NativeMediaAspectRatio): T

    fun disableImageDownloading(): T

    fun setAdChoicesPlacement(adChoicesPlacement: AdChoicesPlacement): T

    fun setVideoOptions(videoOptions: VideoOptions): T

    fun enableCustomClickGestureDirection(
      customClickGestureDirection: NativeAd.SwipeGestureDirection,
      customClickGestureAllowTaps: Boolean,
    ): T

    fun setAdSize(adSize: AdSize): T

    fun setAdSizes(adSizes: List<AdSize>): T

    fun setManualImpressionEnabled(manualImpressionEnabled: Boolean): T
  }
}
