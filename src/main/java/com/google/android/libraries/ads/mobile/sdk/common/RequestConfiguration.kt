package com.google.android.libraries.ads.mobile.sdk.common

import dramerex.GmaUtil

import android.content.Context

/**
 * Class used to set identifying information that will be associated with ad requests to ad
 * networks.
 */
@Suppress("DataClassDefinition")
public class RequestConfiguration private constructor(

  /**
   * Gets the tag for child directed treatment.
   */
  public val tagForChildDirectedTreatment: TagForChildDirectedTreatment,
  /**
   * Gets the tag for under age of consent.
   */
  public val tagForUnderAgeOfConsent: TagForUnderAgeOfConsent,
  /**
   * Gets the content rating for ads.
   */
  public val maxAdContentRating: MaxAdContentRating,
  public val testDeviceIds: List<String>,
  public val publisherPrivacyPersonalizationState: PublisherPrivacyPersonalizationState,
) {

  /**
   * True when the ID reported by GmaUtil.deviceIdProvider for this context is in testDeviceIds.
   */
  public fun isTestDevice(context: Context): Boolean =
    GmaUtil.deviceIdProvider.getDeviceId(context) in testDeviceIds

  /** [TagForChildDirectedTreatment] values are being used for age related advertising. */
  public enum class TagForChildDirectedTreatment(public val `value`: Int) {
    /** Unspecified. */
    TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED(-1),

    /**
     * Ads are not designated as being age-appropriate.
     */
    TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE(0),

    /**
     * Ads are designated as being for children.
     */
    TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE(1),
  }

  /** [TagForUnderAgeOfConsent] values are being used for consent related advertising. */
  public enum class TagForUnderAgeOfConsent(public val `value`: Int) {
    /** Unspecified. */
    TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED(-1),

    /**
     * Ads are not designated as being for users under the age of consent.
     */
    TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE(0),

    /**
     * Ads are designated as being for users under the age of consent.
     */
    TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE(1),
  }

  /** [MaxAdContentRating] values represent the content rating of ads. */
  public enum class MaxAdContentRating(public val `value`: String) {
    /** Unspecified. */
    MAX_AD_CONTENT_RATING_UNSPECIFIED(""),

    /** General Audiences. */
    MAX_AD_CONTENT_RATING_G("G"),

    /** Parental Guidance. */
    MAX_AD_CONTENT_RATING_PG("PG"),

    /** Teen. */
    MAX_AD_CONTENT_RATING_T("T"),

    /** Mature Audiences. */
    MAX_AD_CONTENT_RATING_MA("MA"),
  }

  /**
   * A builder for creating a [RequestConfiguration].
   */
  public class Builder {

    /**
     * Each setting starts unspecified or DEFAULT, so build() with no setter called still yields a
     * complete configuration. The tag enums carry -1 for the unspecified state.
     */
    private var tagForChildDirectedTreatment: TagForChildDirectedTreatment =
      TagForChildDirectedTreatment.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED
    private var tagForUnderAgeOfConsent = TagForUnderAgeOfConsent.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED
    private var maxAdContentRating = MaxAdContentRating.MAX_AD_CONTENT_RATING_UNSPECIFIED
    private val testDeviceIds: ArrayList<String> = arrayListOf()
    private var publisherPrivacyPersonalizationState = PublisherPrivacyPersonalizationState.DEFAULT

    public fun setMaxAdContentRating(maxAdContentRating: MaxAdContentRating): Builder {
      this.maxAdContentRating = maxAdContentRating
      return this
    }

    public fun setPublisherPrivacyPersonalizationState(
      publisherPrivacyPersonalizationState: PublisherPrivacyPersonalizationState,
    ): Builder {
      this.publisherPrivacyPersonalizationState = publisherPrivacyPersonalizationState
      return this
    }

    public fun setTagForChildDirectedTreatment(
      tagForChildDirectedTreatment: TagForChildDirectedTreatment,
    ): Builder {
      this.tagForChildDirectedTreatment = tagForChildDirectedTreatment
      return this
    }

    public fun setTagForUnderAgeOfConsent(
      tagForUnderAgeOfConsent: TagForUnderAgeOfConsent,
    ): Builder {
      this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent
      return this
    }

    /**
     * Replaces rather than appends: each call discards the IDs from a previous call.
     */
    public fun setTestDeviceIds(testDeviceIds: List<String>): Builder {
      this.testDeviceIds.clear()
      this.testDeviceIds.addAll(testDeviceIds)
      return this
    }

    /** @return a new [RequestConfiguration] instance */
    public fun build(): RequestConfiguration =
      RequestConfiguration(
        tagForChildDirectedTreatment,
        tagForUnderAgeOfConsent,
        maxAdContentRating,
        testDeviceIds,
        publisherPrivacyPersonalizationState,
      )
  }

  /**
   * DEFAULT, with value 0, is what the Builder uses when setPublisherPrivacyPersonalizationState
   * is never called.
   */
  public enum class PublisherPrivacyPersonalizationState(public val `value`: Int) {
    /** Keeps the default state. */
    DEFAULT(0),
    /** Enables publisher privacy personalization. */
    ENABLED(1),
    /** Disables publisher privacy personalization. */
    DISABLED(2);
  }

  public companion object {

    /**
     * The key for the content rating for ads.
     *
     * The value is a human readable string. Example: "G", "PG", "T", "MA", etc.
     */
    public const val MAX_AD_CONTENT_RATING_KEY: String = "max_ad_content_rating"
  }
}
