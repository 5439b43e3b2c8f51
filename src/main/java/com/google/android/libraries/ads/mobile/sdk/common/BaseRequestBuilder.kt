package com.google.android.libraries.ads.mobile.sdk.common

import dramerex.Logger

import android.os.Bundle

import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import com.google.android.gms.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.common.annotation.KeepForSdk

import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/** Base class for all request builder subclasses. Currently, all properties are internal. */
@KeepForSdk
public abstract class BaseRequestBuilder<T : BaseRequestBuilder<T>>
/** @suppress */
public constructor(
    internal var adUnitId: String?,
) {

  /** The content URL of the request. */
  internal var contentUrl: String? = null
    private set

  /** The publisher provided identifier. */
  internal var publisherProvidedId: String? = null
    private set

  /** The request agent name. */
  internal var requestAgent: String? = null
    private set

  /** The placement ID of the request. */
  internal var placementId: Long = 0
    /**
     * Stays 0 until setPlacementId is called.
     */
    private set

  /** Google extras bundle associated with the request. */
  internal var googleExtrasBundle: Bundle = Bundle()
    private set

  /** Set of categories excluded from the request. */
  internal val categoryExclusions: LinkedHashSet<String> = LinkedHashSet()

  /** Map of string key/value pair custom targeting for the ad request. */
  internal val customTargeting: LinkedHashMap<String, String> = LinkedHashMap()

  /** Set of keywords associated with the request. */
  internal val keywords: HashSet<String> = HashSet()

  /** Set of neighboring content URLs associated with the request. */
  internal val neighboringContentUrls: HashSet<String> = HashSet()

  /** Map of the adapter class name to the passed down extras bundle. */
  internal val adSourceExtrasBundles: LinkedHashMap<String, Bundle> = LinkedHashMap()

  /** Sets the ad unit ID after the builder was created. */
  internal fun assignAdUnitId(adUnitId: String) {
    this.adUnitId = adUnitId
  }

  /**
   * Adds a string as custom targeting parameter described by the specified key and value.
   *
   * @param key custom targeting key.
   * @param value custom targeting value.
   * @see [customTargeting]
   */
  public fun putCustomTargeting(key: String, value: String): T {
    // A later value for the same key replaces the earlier one; insertion order of keys is kept.
    customTargeting[key] = value
    return self()
  }

  /**
   * Adds a string list as the value for a custom targeting key-value pair. The values are joined
   * with commas.
   *
   * @param key custom targeting key.
   * @param values list of string values.
   * @see [customTargeting]
   */
  public fun putCustomTargeting(key: String, values: List<String>): T {
    // For example, ["a", "b"] is stored as "a,b" and an empty list as an empty string.
    customTargeting[key] = values.joinToString(separator = ",")
    return self()
  }

  /**
   * Adds a category to be excluded from this particular request.
   *
   * @param categoryExclusion a category to be excluded from this particular request.
   * @see [categoryExclusions]
   */
  public fun addCategoryExclusion(categoryExclusion: String): T {
    // Duplicates collapse, and insertion order is kept.
    categoryExclusions.add(categoryExclusion)
    return self()
  }

  /**
   * Adds a keyword to be associated with the request.
   *
   * @param keyword a keyword to be associated with the request.
   * @see [keywords]
   */
  public fun addKeyword(keyword: String): T {
    // Duplicates collapse, and no order is kept.
    keywords.add(keyword)
    return self()
  }

  /**
   * An extra bundle to pass to an ad adapter when making an ad request. A bundle for
   * [AdMobAdapter] replaces the Google extras bundle.
   *
   * @param adapterClass ad adapter class that should receive this value for the passed in bundle.
   * @param adSourceExtras bundle that will be passed in with the ad network call.
   * @see [setGoogleExtrasBundle]
   * @see [adSourceExtrasBundles]
   */
  public fun putAdSourceExtrasBundle(
      adapterClass: Class<out MediationExtrasReceiver>,
      adSourceExtras: Bundle,
  ): T {
    // Extras for AdMobAdapter replace the Google extras and are not stored in the per-adapter map.
    if (adapterClass == AdMobAdapter::class.java) {
      // Copied so later changes to the caller's bundle do not alter this request.
      googleExtrasBundle = adSourceExtras.deepCopy()
      return self()
    }
    // Keyed by class name, so a second bundle for the same adapter replaces the first.
    this.adSourceExtrasBundles[adapterClass.name] = adSourceExtras.deepCopy()
    return self()
  }

  /** Returns the request builder. */
  public abstract fun self(): T

  /**
   * Sets the content URL associated with the request.
   *
   * @param contentUrl for the request. Cannot be empty.
   * @see [setRequestAgent]
   */
  public fun setContentUrl(contentUrl: String): T {
    // Throws IllegalArgumentException on an empty string; a blank string is accepted.
    require(contentUrl.length > 0) { "Content URL must be non-empty." }
    this.contentUrl = contentUrl
    return self()
  }

  /**
   * Sets the Google extras bundle to include when making an ad request.
   *
   * @param extraBundle Bundle of the common extras.
   * @see [putAdSourceExtrasBundle]
   */
  public fun setGoogleExtrasBundle(extraBundle: Bundle): T {
    // Replaces any earlier Google extras, including ones set through the AdMobAdapter path.
    googleExtrasBundle = extraBundle.deepCopy()
    return self()
  }

  /**
   * A set of URLs associated with the page on which an ad will be displayed. Empty URLs are
   * skipped.
   *
   * @param neighboringContentUrls to be associated with the request.
   * @see [contentUrl]
   * @see [neighboringContentUrls]
   */
  public fun setNeighboringContentUrls(neighboringContentUrls: Set<String>): T {
    // Replaces the previous set rather than merging; an empty input leaves it empty.
    this.neighboringContentUrls.clear()
    for (neighboringContentUrl in neighboringContentUrls) {
      if (neighboringContentUrl.length == 0) {
        // Empty entries are logged and dropped instead of failing the call.
        Logger.warn("Neighboring content URL should not be empty.", null)
      } else {
        this.neighboringContentUrls.add(neighboringContentUrl)
      }
    }
    return self()
  }

  /**
   * Sets the placement ID associated with the request.
   *
   * @param placementId the placement ID.
   */
  public open fun setPlacementId(placementId: Long): T {
    this.placementId = placementId
    return self()
  }

  /**
   * Sets the publisher provided identifier.
   *
   * @param publisherProvidedId the publisher provided identifier.
   */
  public fun setPublisherProvidedId(publisherProvidedId: String): T {
    this.publisherProvidedId = publisherProvidedId
    return self()
  }

  /**
   * Sets the request agent.
   *
   * @param requestAgent associated with the request.
   * @see [contentUrl]
   */
  public fun setRequestAgent(requestAgent: String): T {
    this.requestAgent = requestAgent
    return self()
  }
}
