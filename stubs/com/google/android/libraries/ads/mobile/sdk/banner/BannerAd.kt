// Stand-in for the Google Mobile Ads (next-gen) SDK's BannerAd (the SDK's engine is not here): every
// load ends in the SDK's no-fill error, delivered on the main thread, so no ad is ever made.
package com.google.android.libraries.ads.mobile.sdk.banner

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.VideoController

public interface BannerAd : Ad {
  public val adSize: AdSize
  public var adEventCallback: BannerAdEventCallback?
  public val videoController: VideoController?
  public var bannerAdRefreshCallback: BannerAdRefreshCallback?

  public fun getView(activity: Activity): View

  public val isCollapsible: Boolean

  public fun recordManualImpression()

  public companion object {
    private fun noFill() = LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null)

    @JvmStatic
    public fun load(adRequest: BannerAdRequest, adLoadCallback: AdLoadCallback<BannerAd>) {
      Handler(Looper.getMainLooper()).post { adLoadCallback.onAdFailedToLoad(noFill()) }
    }

    public suspend fun load(request: BannerAdRequest): AdLoadResult<BannerAd> = AdLoadResult.Failure(noFill())

    @JvmStatic
    public fun loadFromAdResponse(adResponse: String, adLoadCallback: AdLoadCallback<BannerAd>) {
      Handler(Looper.getMainLooper()).post { adLoadCallback.onAdFailedToLoad(noFill()) }
    }
  }
}
