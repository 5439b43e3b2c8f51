package com.google.android.libraries.ads.mobile.sdk.iconad

import dramerex.AdType
import dramerex.AppContext
import dramerex.StringRequestBuilderContract
import com.google.android.libraries.ads.mobile.sdk.common.Ad
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesInfo
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadResult
import com.google.android.libraries.ads.mobile.sdk.common.Image

/**
 * An interface to access properties and handle interactions for an icon ad. This object is created
 * by calling [load].
 */
public interface IconAd : Ad {
  /** Represents the headline of the icon ad. */
  public val headline: String?

  /** Represents the call-to-action text of the icon ad. */
  public val callToAction: String?

  /** Represents the star rating of the icon ad. */
  public val starRating: Double?

  /** Represents the icon image of the ad. */
  public val icon: Image

  /** Represents the ad choices info of the icon ad. */
  public val adChoicesInfo: AdChoicesInfo?

  /** Controls the icon ad event callback. */
  public var adEventCallback: IconAdEventCallback?

  public companion object {
    /** Loads icon ad. */
    @JvmStatic
    public fun load(adRequest: IconAdRequest, adLoadCallback: AdLoadCallback<IconAd>) {
      // The callback variant hands both arguments to IconAdLoader.
      IconAdLoader.loadIconAd(adRequest, adLoadCallback)
    }

    /**
     * Loads icon ad. This method suspends until the ad has been loaded or failed to load.
     */
    public suspend fun load(request: IconAdRequest): AdLoadResult<out IconAd> = IconAdLoader.loadIconAdSuspend(request)

    /**
     * Loads icon ad from an ad response.
     *
     * @param adResponse the ad response.
     * @param adLoadCallback A callback that will be invoked with the loaded [IconAd] or an error.
     */
    @JvmStatic
    public fun loadFromAdResponse(adResponse: String, adLoadCallback: AdLoadCallback<IconAd>) {
      val dep = AppContext.instance
      val converter = dep.requestConfig.valueConverter
      // The return value is ignored. fromProto below reads from the same converter, so this call
      // must come first.
      converter.fromString(adResponse)
      // The cast throws ClassCastException if the builder for AdType.ICON is not a
      // StringRequestBuilderContract.
      val builder = converter.fromProto(AdType.ICON) as StringRequestBuilderContract
      val loader = builder
        .setFlag(false)
        .loaderBuilder()
        .build()
      // The load runs as a task on taskRunner, and adLoadCallback is reported from
      // IconAdResponseLoadTask rather than from this method.
      dep.requestConfig.taskRunner.submit(IconAdResponseLoadTask(loader, adLoadCallback))
    }
  }
}
