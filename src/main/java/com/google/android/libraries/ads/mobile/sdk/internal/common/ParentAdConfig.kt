package com.google.android.libraries.ads.mobile.sdk.internal.common

import android.os.Bundle
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Configuration that is shared amongst all ads in a chain.
 *
 * @param innerAdUnitId the ad unit id
 * @param adSourceName the ad source name
 * @param clickUrls all urls pinged on click
 * @param impressionUrls all urls pinged on impression
 * @param manualTrackingUrls all manual tracked urls
 * @param fillUrls all urls pinged on fill
 * @param videoStartUrls all urls pinged on video start
 * @param videoRewardsUrls all urls pinged on video rewards
 * @param videoCompleteUrls all urls pinged on video complete
 * @param isClosableAreaDisabled if the closable area is disabled.
 * @param recursiveRequestParameters parameters to be appended on the ad request.
 * @param isAnalyticsLoggingEnabled true if analytics is enabled, false otherwise.
 * @param rewardsBundles list of rewards to be used for the ad.
 */
class ParentAdConfig(
  @SerializedName(value = "initial_ad_unit_id") @JvmField val innerAdUnitId: String,
  @SerializedName(value = "ad_source_name") @JvmField val adSourceName: String,
  @SerializedName(value = "click_urls") @JvmField val clickUrls: List<String>,
  @SerializedName(value = "imp_urls") @JvmField val impressionUrls: List<String>,
  @SerializedName(value = "manual_tracking_urls") @JvmField val manualTrackingUrls: List<String>,
  @SerializedName(value = "fill_urls") @JvmField val fillUrls: List<String>,
  @SerializedName(value = "video_start_urls") @JvmField val videoStartUrls: List<String>,
  @SerializedName(value = "video_reward_urls") @JvmField val videoRewardsUrls: List<String>,
  @SerializedName(value = "video_complete_urls") @JvmField val videoCompleteUrls: List<String>,
  @SerializedName(value = "is_closable_area_disabled")
  @JvmField
  val isClosableAreaDisabled: Boolean,
  @SerializedName(value = "recursive_request_parameters")
  @JvmField
  val recursiveRequestParameters: JsonObject,
  @SerializedName(value = "is_analytics_logging_enabled")
  @JvmField
  val isAnalyticsLoggingEnabled: Boolean,
  @SerializedName(value = "rewards") @JvmField var rewardsBundles: List<Bundle>?,
) {

  /**
   * Compares every constructor field. Lists compare element by element and the JsonObject by its
   * members. Bundle does not override equals, so rewardsBundles match only when they hold the same
   * Bundle instances.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ParentAdConfig) return false
    if (innerAdUnitId != other.innerAdUnitId) return false
    if (adSourceName != other.adSourceName) return false
    if (clickUrls != other.clickUrls) return false
    if (impressionUrls != other.impressionUrls) return false
    if (manualTrackingUrls != other.manualTrackingUrls) return false
    if (fillUrls != other.fillUrls) return false
    if (videoStartUrls != other.videoStartUrls) return false
    if (videoRewardsUrls != other.videoRewardsUrls) return false
    if (videoCompleteUrls != other.videoCompleteUrls) return false
    if (isClosableAreaDisabled != other.isClosableAreaDisabled) return false
    if (recursiveRequestParameters != other.recursiveRequestParameters) return false
    if (isAnalyticsLoggingEnabled != other.isAnalyticsLoggingEnabled) return false
    // rewardsBundles is a var, so changing it changes both equals and hashCode. Avoid that while
    // the config is a key in a hashed collection.
    if (rewardsBundles != other.rewardsBundles) return false
    return true
  }

  /**
   * Must stay in step with equals: a field added there is folded in here too. Each step is 31 *
   * result + next hash and wraps on Int overflow. For example, hashes 1 and 2 for the first two
   * fields give 31 * 1 + 2 = 33.
   */
  override fun hashCode(): Int {
    var result = innerAdUnitId.hashCode()
    result = 31 * result + adSourceName.hashCode()
    result = 31 * result + clickUrls.hashCode()
    result = 31 * result + impressionUrls.hashCode()
    result = 31 * result + manualTrackingUrls.hashCode()
    result = 31 * result + fillUrls.hashCode()
    result = 31 * result + videoStartUrls.hashCode()
    result = 31 * result + videoRewardsUrls.hashCode()
    result = 31 * result + videoCompleteUrls.hashCode()
    // Booleans fold in as 1 or 0. Any fixed mapping is enough because equals compares the same
    // flag.
    result = 31 * result + (if (isClosableAreaDisabled) 1 else 0)
    result = 31 * result + recursiveRequestParameters.hashCode()
    result = 31 * result + (if (isAnalyticsLoggingEnabled) 1 else 0)
    // A null rewardsBundles contributes 0, which agrees with equals treating two nulls as equal.
    result = 31 * result + (rewardsBundles?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
    "ParentAdConfig(innerAdUnitId=$innerAdUnitId, adSourceName=$adSourceName, " +
      "clickUrls=$clickUrls, impressionUrls=$impressionUrls, " +
      "manualTrackingUrls=$manualTrackingUrls, fillUrls=$fillUrls, " +
      "videoStartUrls=$videoStartUrls, videoRewardsUrls=$videoRewardsUrls, " +
      "videoCompleteUrls=$videoCompleteUrls, " +
      "isClosableAreaDisabled=$isClosableAreaDisabled, " +
      "recursiveRequestParameters=$recursiveRequestParameters, " +
      "isAnalyticsLoggingEnabled=$isAnalyticsLoggingEnabled, rewardsBundles=$rewardsBundles)"
}
