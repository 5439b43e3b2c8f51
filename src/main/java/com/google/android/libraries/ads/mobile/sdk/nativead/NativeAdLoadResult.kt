package com.google.android.libraries.ads.mobile.sdk.nativead

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/** A sealed interface representing the different types of results from loading a native ad. */
sealed interface NativeAdLoadResult {

    /** Represents a successful native ad load result. */
    class NativeAdSuccess(val ad: NativeAd) : NativeAdLoadResult

    /** Represents a successful banner ad load result. */
    class BannerAdSuccess(val ad: BannerAd) : NativeAdLoadResult

    /** Represents a successful custom native ad load result. */
    class CustomNativeAdSuccess(val ad: CustomNativeAd) : NativeAdLoadResult

    /** Represents a failed ad load result. */
    class Failure(val error: LoadAdError) : NativeAdLoadResult
}
