package com.google.android.libraries.ads.mobile.sdk.banner

import dramerex.AdType
import dramerex.AppComponent
import android.app.Activity
import android.view.View
import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.VideoController

/**
 * The `BannerAd` is an object for managing and displaying the banner ad.
 */
public interface BannerAd : Ad {

  /** Returns the [AdSize] of this [BannerAd]. */
  public val adSize: AdSize

  /**
   * The event callback for the `BannerAd`.
   */
  public var adEventCallback: BannerAdEventCallback?

  /** The video controller for the ad. */
  public val videoController: VideoController?

  public var bannerAdRefreshCallback: BannerAdRefreshCallback?

  /**
   * Gets the ad view where the ad can be displayed.
   */
  public fun getView(activity: Activity): View

  /**
   * Indicates whether this ad is collapsible.
   */
  public val isCollapsible: Boolean

  /**
   * Sending a manual impression for reporting.
   */
  public fun recordManualImpression()

  public companion object {
    @JvmStatic
    public fun load(adRequest: BannerAdRequest, adLoadCallback: AdLoadCallback<BannerAd>) {
      BannerAdLoader.loadAd(adRequest, adLoadCallback)
    }

    public suspend fun load(request: BannerAdRequest): AdLoadResult<BannerAd> {
      return BannerAdLoader.loadAdSuspend(request)
    }

    @JvmStatic
    public fun loadFromAdResponse(
      adResponse: String,
      adLoadCallback: AdLoadCallback<BannerAd>
    ) {
      val appComponent = AppComponent.defaultInstance
      val adsController = appComponent.adsComponent().adsController()
      val flatProtoConverter = appComponent.adsComponent().flatProtoConverter()
      // The return value of fromString is not used, so this call must come before fromProto on the
      // same converter; the request is then built from what it parsed.
      flatProtoConverter.fromString(adResponse)
      val request = flatProtoConverter.fromProto(AdType.BANNER).setFlag(false).build().toRequest()
      // Nothing is returned here; the caller hears the outcome only through adLoadCallback.
      adsController.launch(BannerErrorLambda(request, adLoadCallback, null))
    }
  }
}
