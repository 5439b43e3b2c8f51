package com.google.android.gms.ads.mediation

import android.content.Context
import android.location.Location
import android.os.Bundle
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * Any additional information about the ad request that the mediation adapter may want to know about
 * can be found in this class.
 */
class MediationNativeAdConfiguration(
        override val context: Context,
        override val bidResponse: String,
        override val serverParameters: Bundle,
        override val mediationExtras: Bundle,
        override val isTesting: Boolean,
        override val location: Location?,
        override val taggedForChildDirectedTreatment: Int,
        override val taggedForUnderAgeTreatment: Int,
        override val maxAdContentRating: String?,
        override val watermark: String,
        /** Returns the NativeAdOptions that were used to configure the NativeAdLoader.  */
        val nativeAdOptions: NativeAdOptions?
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
