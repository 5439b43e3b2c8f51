package com.google.android.gms.ads.mediation

import android.content.Context

/** An interface used by rewarded mediation adapters to display their ads. */
interface MediationRewardedAd {

    /**
     * This method signals a mediation adapter to display the rewarded ad.
     *
     * @param context The Activity context.
     */
    fun showAd(context: Context)
}
