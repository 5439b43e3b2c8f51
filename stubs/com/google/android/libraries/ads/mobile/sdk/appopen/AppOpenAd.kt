// Stand-in for the Google Mobile Ads (next-gen) SDK's AppOpenAd (the SDK's engine is not here): every
// load ends in the SDK's no-fill error, delivered on the main thread, so no ad is ever made.
package com.google.android.libraries.ads.mobile.sdk.appopen

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

public interface AppOpenAd : Ad {
  public var adEventCallback: AppOpenAdEventCallback?

  public fun show(activity: Activity)

  public fun setImmersiveMode(immersiveMode: Boolean)

  public companion object {
    private fun noFill() = LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null)

    @JvmStatic
    public fun load(adRequest: AdRequest, adLoadCallback: AdLoadCallback<AppOpenAd>) {
      Handler(Looper.getMainLooper()).post { adLoadCallback.onAdFailedToLoad(noFill()) }
    }

    public suspend fun load(request: AdRequest): AdLoadResult<out AppOpenAd> = AdLoadResult.Failure<AppOpenAd>(noFill())

    @JvmStatic
    public fun loadFromAdResponse(adResponse: String, adLoadCallback: AdLoadCallback<AppOpenAd>) {
      Handler(Looper.getMainLooper()).post { adLoadCallback.onAdFailedToLoad(noFill()) }
    }
  }
}
