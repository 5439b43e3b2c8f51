package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Bundle
import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import com.google.android.gms.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.common.annotation.KeepForSdk

/** A base class for ad request. */
@KeepForSdk
abstract class BaseRequest(

  /** The ad unit ID of the ad. */
  open val adUnitId: String?,

  /** The set of ad category exclusions set by the app. */
  val categoryExclusions: Set<String>,

  /** The content URL for targeting. */
  val contentUrl: String? = null,

  /** Additional targeting information passed to the Google ad server. */
  val customTargeting: Map<String, String>,

  /** The additional extras bundle sent to Google Ads. */
  val googleExtrasBundle: Bundle,

  /** The set of additional keywords for targeting. */
  val keywords: Set<String>,

  /**
   * A list of opted-in URLs referencing other pages of content that are either semantically similar
   * to the video/page containing the app, or are a part of a contiguous playlist to which the
   * video/page belongs.
   */
  val neighboringContentUrls: Set<String>,

  /** Allows an ad mediation adapter's extras to be sent with the request. */
  val adSourceExtrasBundles: Map<String, Bundle>,

  /** An string set by the publisher to provide additional ad targeting. */
  val publisherProvidedId: String? = null,

  /** The string parsed from the `User-Agent` HTTP header. */
  val requestAgent: String? = null,
) {

  /**
   * AdMobAdapter extras are kept in googleExtrasBundle, not in the map, so that adapter always
   * gets a bundle here.
   */
  fun getAdSourceExtrasBundle(adapterClass: Class<out MediationExtrasReceiver>): Bundle? {
    // Other adapters are looked up by fully qualified class name, the key the builder stores
    // under; an adapter with no extras gives null.
    return if (adapterClass == AdMobAdapter::class.java) googleExtrasBundle
    else adSourceExtrasBundles[adapterClass.name]
  }
}
