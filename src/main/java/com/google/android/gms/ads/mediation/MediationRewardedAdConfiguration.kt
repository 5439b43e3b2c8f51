package com.google.android.gms.ads.mediation

import android.content.Context
import android.location.Location
import android.os.Bundle

/**
 * Holds all of the configuration information needed to fetch a rewarded ad using a mediation
 * adapter class.
 *
 * @see MediationRewardedAd
 */
class MediationRewardedAdConfiguration(
        override val context: Context,
        override val bidResponse: String,
        override val serverParameters: Bundle,
        override val mediationExtras: Bundle,
        override val isTesting: Boolean,
        override val location: Location?,
        override val taggedForChildDirectedTreatment: Int,
        override val taggedForUnderAgeTreatment: Int,
        override val maxAdContentRating: String?,
        override val watermark: String
) : MediationAdConfiguration(
        context,
        bidResponse,
        serverParameters,
        mediationExtras,
        isTesting,
        location,
        taggedForChildDirectedTreatment,
        taggedForUnderAgeTreatment,
        maxAdContentRating,
        watermark
)
