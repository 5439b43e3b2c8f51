// Stand-in for the Google Mobile Ads (next-gen) SDK's BannerRequest: what a banner request carries.
package com.google.android.libraries.ads.mobile.sdk.banner

import com.google.android.libraries.ads.mobile.sdk.common.BaseRequestBuilder
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions

interface BannerRequest {
  val adSize: AdSize?
  val adSizes: List<AdSize>
  val videoOptions: VideoOptions?
  val manualImpressionRequested: Boolean

  interface Builder<T> {
    fun setVideoOptions(videoOptions: VideoOptions): T

    fun setManualImpressionEnabled(manualImpressionEnabled: Boolean): T

    fun asBaseBuilder(): BaseRequestBuilder<*>
  }
}
