/*
 * Exposes the interstitial preloader as static methods on InterstitialAdPreloader. The companion
 * is an AdPreloader bound to AdFormat.INTERSTITIAL, and every override except pollAd forwards to
 * the inherited implementation. pollAd instead reads from the store of the shared ads component,
 * blocking until the poll finishes, and wraps any result as an InterstitialAdImpl.
 */
package com.google.android.libraries.ads.mobile.sdk.interstitial

import dramerex.AdFormat
import dramerex.AdsComponentHolder
import dramerex.AdsComponentImpl
import dramerex.InterstitialAdImpl
import com.google.android.libraries.ads.mobile.sdk.common.AdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Coordinator class for loading and polling creatives. It wraps around the [AdPreloader] class to
 * load and poll [InterstitialAd] objects.
 */
public interface InterstitialAdPreloader {

  public companion object : AdPreloader<InterstitialAd>(AdFormat.INTERSTITIAL) {
    @JvmStatic
    override fun start(
      preloadId: String,
      preloadConfiguration: PreloadConfiguration,
      callback: PreloadCallback?,
    ): Boolean = super.start(preloadId, preloadConfiguration, callback)

    /**
     * Returns null when poll yields nothing. Otherwise the polled value is wrapped in a new
     * InterstitialAdImpl.
     */
    @JvmStatic
    override fun pollAd(preloadId: String): InterstitialAd? =
      (AdsComponentHolder.component.value as AdsComponentImpl).store.get().run {
        // This blocks the calling thread until poll returns.
        runBlocking(EmptyCoroutineContext) {
          poll(preloadId)
        }
      }?.let { InterstitialAdImpl(it) }

    /**
     * Behaves the same as the three-argument start called with no callback.
     */
    @JvmStatic
    override fun start(preloadId: String, preloadConfiguration: PreloadConfiguration): Boolean =
      super.start(preloadId, preloadConfiguration, null)

    @JvmStatic
    override fun destroy(preloadId: String): Boolean = super.destroy(preloadId)

    @JvmStatic
    override fun getConfiguration(preloadId: String): PreloadConfiguration? =
      super.getConfiguration(preloadId)

    @JvmStatic
    override fun getConfigurations(): Map<String, PreloadConfiguration> =
      super.getConfigurations()

    @JvmStatic
    override fun getNumAdsAvailable(preloadId: String): Int = super.getNumAdsAvailable(preloadId)

    @JvmStatic
    override fun isAdAvailable(preloadId: String): Boolean = super.isAdAvailable(preloadId)

    /**
     * This is only an alias that forwards to getNumAdsAvailable.
     */
    @Deprecated("Use getNumAdsAvailable instead.")
    @JvmStatic
    override fun numAdsAvailable(preloadId: String): Int = super.getNumAdsAvailable(preloadId)
  }
}
