package com.google.android.libraries.ads.mobile.sdk.common

import dramerex.AdRequestType
import dramerex.AdsComponent
import dramerex.ComponentHolder
import dramerex.PreloadCache

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.runBlocking

/**
 * Each subclass fixes one request type, and every cache call passes it along with the preload ID.
 */
abstract class AdPreloader<AdT>(private val requestType: AdRequestType) {
  /**
   * Starts the ad preloading workflow for [preloadId] with the given [preloadConfiguration].
   *
   * @param preloadId the requestKey associated with the [PreloadConfiguration].
   * @param preloadConfiguration the configuration containing metadata of preloadable ads.
   */
  abstract fun start(preloadId: String, preloadConfiguration: PreloadConfiguration): Boolean

  /**
   * Returns an [AdT] associated with [preloadId] and removes it from the ads cache immediately. If
   * no ads are available, this method returns null.
   *
   * @param preloadId the requestKey associated with the expected ad.
   */
  abstract fun pollAd(preloadId: String): AdT?

  /**
   * Starts the ad preloading workflow for [preloadId] with the given [preloadConfiguration] and
   * [callback].
   *
   * @param preloadId the requestKey associated with the [PreloadConfiguration].
   * @param preloadConfiguration the configuration containing metadata of preloadable ads.
   * @param callback the optional preload callback.
   */
  open fun start(preloadId: String, preloadConfiguration: PreloadConfiguration, callback: PreloadCallback?): Boolean {
    // The cache is looked up on every call, and reading the lazy value creates the component on
    // first access.
    val preloadCache =
      (ComponentHolder.lazyComponent.value as AdsComponent).preloadCacheProvider.get() as PreloadCache
    // runBlocking holds the calling thread until the suspending cache call finishes, so these
    // methods return synchronously.
    return runBlocking(EmptyCoroutineContext) {
      preloadCache.start(preloadConfiguration, requestType, preloadId, callback)
    }
  }

  /**
  * Removes the ads from ads cache which are associated with [preloadId] and its
  * [PreloadConfiguration].
  *
  * @param preloadId the requestKey associated with the expected ads.
  *
  * @return `true` if the ads were removed successfully
  */
  open fun destroy(preloadId: String): Boolean {
    val preloadCache =
      (ComponentHolder.lazyComponent.value as AdsComponent).preloadCacheProvider.get() as PreloadCache
    // The cache's own result is returned unchanged, so false comes straight from the cache.
    return runBlocking(EmptyCoroutineContext) {
      preloadCache.destroy(requestType, preloadId)
    }
  }

  /**
  * Retrieves saved [PreloadConfiguration] associated with the [preloadId].
  *
  * @param preloadId the requestKey associated with the [PreloadConfiguration].
  */
  open fun getConfiguration(preloadId: String): PreloadConfiguration? {
    val preloadCache =
      (ComponentHolder.lazyComponent.value as AdsComponent).preloadCacheProvider.get() as PreloadCache
    return runBlocking(EmptyCoroutineContext) {
      preloadCache.getConfiguration(requestType, preloadId)
    }
  }

  /**
  * Retrieves all saved [PreloadConfiguration]s grouped by preload ID.
  *
  * @return a Map of [PreloadConfiguration]s grouped by preload ID.
  */
  open fun getConfigurations(): Map<String, PreloadConfiguration> {
    val preloadCache =
      (ComponentHolder.lazyComponent.value as AdsComponent).preloadCacheProvider.get() as PreloadCache
    return runBlocking(EmptyCoroutineContext) {
      preloadCache.getConfigurations(requestType)
    }
  }

  /**
   * Returns the number of ads available to pull from cache.
   *
   * @param preloadId the requestKey associated with the expected ads.
   */
  open fun getNumAdsAvailable(preloadId: String): Int {
    val preloadCache =
      (ComponentHolder.lazyComponent.value as AdsComponent).preloadCacheProvider.get() as PreloadCache
    return runBlocking(EmptyCoroutineContext) {
      preloadCache.getNumAdsAvailable(requestType, preloadId)
    }
  }

  /**
  * Returns `true` if the ads associated with [preloadId] are available to pull from cache.
  * Returns `false` if not.
  *
  * @param preloadId the requestKey associated with the expected ads.
  */
  open fun isAdAvailable(preloadId: String): Boolean {
    val preloadCache =
      (ComponentHolder.lazyComponent.value as AdsComponent).preloadCacheProvider.get() as PreloadCache
    return runBlocking(EmptyCoroutineContext) {
      preloadCache.isAdAvailable(requestType, preloadId)
    }
  }

  /**
   * This kept alias returns exactly what getNumAdsAvailable returns for the same ID.
   */
  @Deprecated(message = "Use {@link #getNumAdsAvailable(String)} instead.")
  open fun numAdsAvailable(preloadId: String): Int = getNumAdsAvailable(preloadId)
}
