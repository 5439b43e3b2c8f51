package com.google.android.gms.ads.mediation

import android.os.Bundle
import com.google.android.gms.ads.AdFormat

/**
 * Configuration of a mediation ad network: the ad format and the server parameters for it.
 */
class MediationConfiguration
    (val format: AdFormat, val serverParameters: Bundle) {

    companion object {
        /**
         * Key of the custom event server parameter.
         */
        const val CUSTOM_EVENT_SERVER_PARAMETER_FIELD = "parameter"
    }

    /** Returns whether or not two mediation configurations are equal.  */
    override fun equals(other: Any?): Boolean {
        // Bundle has no content equality, so two configurations match only when they share the
        // same serverParameters instance.
        return other is MediationConfiguration &&
                format == other.format &&
                serverParameters == other.serverParameters
    }

    override fun hashCode(): Int {
        return 31 * format.hashCode() + serverParameters.hashCode()
    }

}
