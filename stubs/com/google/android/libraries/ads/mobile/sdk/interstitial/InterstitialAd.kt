// Stand-in for the Google Mobile Ads (next-gen) SDK's InterstitialAd (the SDK's engine is not here):
// every load ends in the SDK's no-fill error, delivered on the main thread, so no ad is ever made.
package com.google.android.libraries.ads.mobile.sdk.interstitial

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

public interface InterstitialAd : Ad {

  public var adEventCallback: InterstitialAdEventCallback?

  public fun setImmersiveMode(enabled: Boolean)

  public fun show(activity: Activity)

  public companion object {
    private fun noFill() = LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null)

    public suspend fun load(adRequest: AdRequest): AdLoadResult<InterstitialAd> = AdLoadResult.Failure(noFill())

    @JvmStatic
    public fun load(adRequest: AdRequest, adLoadCallback: AdLoadCallback<InterstitialAd>) {
      Handler(Looper.getMainLooper()).post { adLoadCallback.onAdFailedToLoad(noFill()) }
    }

    @JvmStatic
    public fun loadFromAdResponse(adResponse: String, adLoadCallback: AdLoadCallback<InterstitialAd>) {
      Handler(Looper.getMainLooper()).post { adLoadCallback.onAdFailedToLoad(noFill()) }
    }
  }
}
