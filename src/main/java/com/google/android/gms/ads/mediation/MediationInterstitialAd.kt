package com.google.android.gms.ads.mediation

import android.content.Context

/** An interface used by interstitial mediation adapters to display their ads. */
interface MediationInterstitialAd {

    /**
     * This method signals a mediation adapter to display the interstitial ad.
     *
     * @param context The Activity context.
     */
    fun showAd(context: Context);

}
