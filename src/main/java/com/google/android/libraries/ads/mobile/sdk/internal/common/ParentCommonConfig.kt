/*
 * Holds response values shared by all ads in a chain, read from JSON by Gson field names, with
 * equality, hash and string form written by hand over the same four fields.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.common

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Config that belongs to all ads in a chain.
 *
 * @param noFillUrls all URLs pinged on no fill, if any.
 */
class ParentCommonConfig(
  @SerializedName(value = "nofill_urls") @JvmField val noFillUrls: List<String>,
  @SerializedName(value = "refresh_interval") @JvmField val refreshIntervalInSeconds: Long,
  @SerializedName(value = "gws_query_id") @JvmField val gwsQueryId: String,
  @SerializedName(value = "response_info_extras") @JvmField val responseInfoExtras: JsonObject,
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ParentCommonConfig) return false
    // List equality depends on order, so the same URLs in another order make two configs unequal.
    if (noFillUrls != other.noFillUrls) return false
    if (refreshIntervalInSeconds != other.refreshIntervalInSeconds) return false
    if (gwsQueryId != other.gwsQueryId) return false
    if (responseInfoExtras != other.responseInfoExtras) return false
    return true
  }

  /**
   * Folds the fields in the order equals checks them, times 31 each step, so configs that equals
   * accepts hash alike; a field added to one needs adding to the other.
   */
  override fun hashCode(): Int {
    var result = noFillUrls.hashCode()
    result = 31 * result + refreshIntervalInSeconds.hashCode()
    result = 31 * result + gwsQueryId.hashCode()
    result = 31 * result + responseInfoExtras.hashCode()
    return result
  }

  override fun toString(): String =
    "ParentCommonConfig(noFillUrls=$noFillUrls, " +
      "refreshIntervalInSeconds=$refreshIntervalInSeconds, " +
      "gwsQueryId=$gwsQueryId, responseInfoExtras=$responseInfoExtras)"
}
