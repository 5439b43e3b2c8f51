// Stand-in for the Google Mobile Ads (next-gen) SDK's MediaContent: a native ad's main image or video.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.graphics.drawable.Drawable
import com.google.android.libraries.ads.mobile.sdk.common.VideoController

interface MediaContent {
  var mainImage: Drawable?
  val aspectRatio: Float
  val duration: Float
  val hasVideoContent: Boolean
  val videoController: VideoController?
  val currentTime: Float
}
