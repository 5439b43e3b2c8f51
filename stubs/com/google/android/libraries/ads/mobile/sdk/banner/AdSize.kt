// Stand-in for the Google Mobile Ads (next-gen) SDK's banner AdSize: a width and height in dp.
package com.google.android.libraries.ads.mobile.sdk.banner

import android.content.Context

class AdSize(val width: Int, val height: Int) {
  override fun equals(other: Any?): Boolean =
    other is AdSize && other.width == width && other.height == height

  override fun hashCode(): Int = 31 * width + height

  override fun toString(): String = "${width}x$height"

  companion object {
    /** An anchored banner as wide as asked, 15% of the screen's current height, 50 to 90 dp. */
    @JvmStatic
    fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
      val screenHeight = context.resources.configuration.screenHeightDp
      return AdSize(width, (screenHeight * 15 / 100).coerceIn(50, 90))
    }
  }
}
