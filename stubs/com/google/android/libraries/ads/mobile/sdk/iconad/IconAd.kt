// Stand-in for the Google Mobile Ads (next-gen) SDK's IconAd (the SDK's engine is not here): every
// load ends in the SDK's no-fill error, delivered on the main thread, so no ad is ever made.
package com.google.android.libraries.ads.mobile.sdk.iconad

import android.os.Handler
import android.os.Looper
import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesInfo
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.Image
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

public interface IconAd : Ad {
  public val headline: String?
  public val callToAction: String?
  public val starRating: Double?
  public val icon: Image
  public val adChoicesInfo: AdChoicesInfo?
  public var adEventCallback: IconAdEventCallback?

  public companion object {
    private fun noFill() = LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null)

    @JvmStatic
    public fun load(adRequest: IconAdRequest, adLoadCallback: AdLoadCallback<IconAd>) {
      Handler(Looper.getMainLooper()).post { adLoadCallback.onAdFailedToLoad(noFill()) }
    }

    public suspend fun load(request: IconAdRequest): AdLoadResult<out IconAd> = AdLoadResult.Failure<IconAd>(noFill())

    @JvmStatic
    public fun loadFromAdResponse(adResponse: String, adLoadCallback: AdLoadCallback<IconAd>) {
      Handler(Looper.getMainLooper()).post { adLoadCallback.onAdFailedToLoad(noFill()) }
    }
  }
}
