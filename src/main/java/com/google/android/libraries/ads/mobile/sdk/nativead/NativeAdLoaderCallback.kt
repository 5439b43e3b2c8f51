package com.google.android.libraries.ads.mobile.sdk.nativead

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/** Callback for either a native, banner, or custom native ad. */
interface NativeAdLoaderCallback {
    /** Called when a native ad is loaded. */
    fun onNativeAdLoaded(nativeAd: NativeAd) = Unit

    /** Called when a banner ad is loaded. */
    fun onBannerAdLoaded(bannerAd: BannerAd) = Unit

    /** Called when a custom native ad is loaded. */
    fun onCustomNativeAdLoaded(customNativeAd: CustomNativeAd) = Unit

    /** Called when an ad fails to load. */
    fun onAdFailedToLoad(adError: LoadAdError) = Unit
}
