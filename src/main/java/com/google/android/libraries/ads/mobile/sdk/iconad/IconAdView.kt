/*
 * Hosts an icon ad's asset views and connects an IconAd to the native ad container inherited from
 * BaseAdAssetViewContainer.
 */
package com.google.android.libraries.ads.mobile.sdk.iconad

import dramerex.Logger
import android.content.Context
import android.util.AttributeSet
import com.google.android.libraries.ads.mobile.sdk.common.BaseAdAssetViewContainer

/**
 * A container view for rendering an [IconAd].
 */
public class IconAdView : BaseAdAssetViewContainer {
  public constructor(context: Context) : super(context)

  public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  public constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
    super(context, attrs, defStyleAttr)

  public constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
    super(context, attrs, defStyleAttr, defStyleRes)

  /** Binds an [IconAd] to this view. */
  public fun registerIconAd(ad: IconAd) {
    // Only IconAdImpl carries the underlying native ad, so any other IconAd is logged as a warning
    // and ignored without throwing.
    if (ad !is IconAdImpl) {
      Logger.warn("Internal Error: Cannot display Icon Ad", null)
      return
    }

    // The wrapped native ad is bound, not the IconAd itself.
    nativeAdViewContainer.bindNativeAd(ad.originalAdObject.nativeAd)
  }
}
