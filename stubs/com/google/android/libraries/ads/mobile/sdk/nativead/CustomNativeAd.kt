// Stand-in for the Google Mobile Ads (next-gen) SDK's CustomNativeAd: a custom-format native ad's assets.
package com.google.android.libraries.ads.mobile.sdk.nativead

import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.Image

interface CustomNativeAd : Ad {
  var adEventCallback: NativeAdEventCallback?
  val customFormatId: String?
  val mediaContent: MediaContent
  val assetNameSet: Set<String>

  fun getImage(assetName: String): Image?

  fun getText(assetName: String): String?

  fun performClick(assetName: String)

  fun recordImpression()
}
