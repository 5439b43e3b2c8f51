package com.google.android.libraries.ads.mobile.sdk.nativead

import android.widget.ImageView

/**
 * A class that programmatically changes the `ScaleType` for a `NativeAdView`
 */
internal class NativeAdViewScaleTypeSetter(private val adView: NativeAdView) {

  fun setScaleType(scaleType: ImageView.ScaleType) {
    // Sets the scale type on adView's container, not on adView itself; each call overwrites the
    // last.
    NativeAdView.containerOf(adView).scaleType = scaleType
  }
}
