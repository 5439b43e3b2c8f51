// Stand-in for the Google Mobile Ads SDK's mediation ad configuration: what a mediation adapter is handed for one ad.
package com.google.android.gms.ads.mediation

import android.content.Context
import android.location.Location
import android.os.Bundle

open class MediationAdConfiguration(
    open val context: Context,
    open val bidResponse: String,
    open val serverParameters: Bundle,
    open val mediationExtras: Bundle,
    open val isTesting: Boolean,
    open val location: Location?,
    open val taggedForChildDirectedTreatment: Int,
    open val taggedForUnderAgeTreatment: Int,
    open val maxAdContentRating: String?,
    open val watermark: String
)
