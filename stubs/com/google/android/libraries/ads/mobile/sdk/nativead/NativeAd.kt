// Stand-in for the Google Mobile Ads (next-gen) SDK's NativeAd: the assets and callback of a loaded native ad.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesInfo
import com.google.android.libraries.ads.mobile.sdk.common.Image

interface NativeAd : Ad {
  val headline: String?
  val image: Image?
  val body: String?
  val callToAction: String?
  val advertiser: String?
  val starRating: Double?
  val store: String?
  val price: String?
  val icon: Image?
  val extras: Bundle
  val adChoicesInfo: AdChoicesInfo?
  val mediaContent: MediaContent
  var adEventCallback: NativeAdEventCallback?

  enum class NativeAdType {
    NATIVE,
  }

  enum class NativeMediaAspectRatio {
    UNKNOWN,
    ANY,
    LANDSCAPE,
    PORTRAIT,
    SQUARE,
  }

  enum class SwipeGestureDirection {
    RIGHT,
    LEFT,
    UP,
    DOWN,
  }
}
