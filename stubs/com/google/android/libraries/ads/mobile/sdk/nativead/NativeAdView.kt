// Stand-in for the Google Mobile Ads (next-gen) SDK's NativeAdView: the layout that holds a native ad's
// asset views. No native ad ever loads (see NativeAdLoader), so registering one only keeps it.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.libraries.ads.mobile.sdk.common.BaseAdAssetViewContainer

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  BaseAdAssetViewContainer(context, attrs) {
  var bodyView: View? = null
  private var nativeAd: NativeAd? = null

  fun registerNativeAd(ad: NativeAd, mediaView: MediaView?) {
    nativeAd = ad
  }
}
