// Stand-in for the Google Mobile Ads (next-gen) SDK's IconAdView: the layout that holds an icon ad's
// asset views. No icon ad ever loads (see IconAd), so registering one only keeps it.
package com.google.android.libraries.ads.mobile.sdk.iconad

import android.content.Context
import android.util.AttributeSet
import com.google.android.libraries.ads.mobile.sdk.common.BaseAdAssetViewContainer

class IconAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  BaseAdAssetViewContainer(context, attrs) {
  private var iconAd: IconAd? = null

  fun registerIconAd(ad: IconAd) {
    iconAd = ad
  }
}
