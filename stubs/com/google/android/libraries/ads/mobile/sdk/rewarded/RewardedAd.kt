// Stand-in for the Google Mobile Ads (next-gen) SDK's RewardedAd (the SDK's engine is not here): every
// load ends in the SDK's no-fill error, delivered on the main thread, so no ad is ever made.
package com.google.android.libraries.ads.mobile.sdk.rewarded

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

interface RewardedAd : Ad {
  val rewardItem: RewardItem

  var adEventCallback: RewardedAdEventCallback?

  fun setServerSideVerificationOptions(options: ServerSideVerificationOptions)

  fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener)

  fun setImmersiveMode(immersiveMode: Boolean)

  val adMetadata: Bundle

  companion object {
    private fun noFill() = LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null)

    @JvmStatic
    fun load(adRequest: AdRequest, adLoadCallback: AdLoadCallback<RewardedAd>) {
      Handler(Looper.getMainLooper()).post { adLoadCallback.onAdFailedToLoad(noFill()) }
    }

    suspend fun load(request: AdRequest): AdLoadResult<RewardedAd> = AdLoadResult.Failure(noFill())

    @JvmStatic
    fun loadFromAdResponse(adResponse: String, adLoadCallback: AdLoadCallback<RewardedAd>) {
      Handler(Looper.getMainLooper()).post { adLoadCallback.onAdFailedToLoad(noFill()) }
    }
  }
}
