// Stand-in for the Google Mobile Ads (next-gen) SDK's NativeAdLoader: no ad server here, so every load
// ends in the SDK's no-fill error, delivered on the main thread.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.os.Handler
import android.os.Looper
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

object NativeAdLoader {
  @JvmStatic
  fun load(request: NativeAdRequest, callback: NativeAdLoaderCallback) {
    Handler(Looper.getMainLooper()).post {
      callback.onAdFailedToLoad(LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null))
    }
  }
}
