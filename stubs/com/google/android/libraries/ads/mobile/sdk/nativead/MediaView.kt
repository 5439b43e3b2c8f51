// Stand-in for the Google Mobile Ads (next-gen) SDK's MediaView: the container of a native ad's main image
// or video. No native ad ever loads (see NativeAdLoader), so it only keeps the scale type it is given.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  FrameLayout(context, attrs) {
  var imageScaleType: ImageView.ScaleType? = null
}
