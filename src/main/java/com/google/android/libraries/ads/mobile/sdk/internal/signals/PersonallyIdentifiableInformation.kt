/*
 * Holds device and app identifiers, their scope and creation times, and their opt-out and
 * limited-tracking flags as one Gson-mapped record. Each field's JSON key comes from its
 * @SerializedName, not from the Kotlin property name. Every field is a nullable var that defaults
 * to null, so callers can fill in only the identifiers they obtained and leave the rest unset.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

internal data class PersonallyIdentifiableInformation(
  @SerializedName("pvid") @JvmField var appSetId: String? = null,
  @SerializedName("pvid_s") @JvmField var appSetIdScope: Int? = null,
  @SerializedName("paidv1_id_android") @JvmField var perAppIdV1: String? = null,
  @SerializedName("paidv1_creation_time_android")
  @JvmField
  var paidV1CreationTimeMilliseconds: Long? = null,
  @SerializedName("paidv1_creation_time_android_seconds")
  @JvmField
  var paidV1CreationTimeSeconds: Long? = null,
  @SerializedName("paidv2_id_android") @JvmField var perAppIdV2: String? = null,
  @SerializedName("paidv2_creation_time_android")
  @JvmField
  var paidV2CreationTimeMilliseconds: Long? = null,
  @SerializedName("paidv2_user_option_android") @JvmField var paidV2UserOption: Boolean? = null,
  @SerializedName("paidv2_pub_option_android") @JvmField var paidV2PubOption: Boolean? = null,
  @SerializedName("rdid") @JvmField var adId: String? = null,
  @SerializedName("is_lat") @JvmField var isLimitedAdTracking: Boolean? = null,
  @SerializedName("idtype") @JvmField var idTypeParameter: String? = null,
  @SerializedName("adsid") @JvmField var adsId: String? = null,
  @SerializedName("afai") @JvmField var amazonFireAdId: String? = null,
  @SerializedName("is_afai_lat") @JvmField var isAmazonFireAdIdLimitAdTracking: Boolean? = null,
)
