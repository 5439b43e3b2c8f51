/*
 * Turns Ad Manager interstitial load results into OpenWrap listener calls, reporting the
 * POBInterstitial instead of the Ad Manager ad.
 */
package p.haeg.adapters

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial

class LoadCallbackAdapter(
    private val listener: POBInterstitial.POBInterstitialListener?,
    private val interstitial: POBInterstitial
) : AdManagerInterstitialAdLoadCallback() {

    /**
     * The loaded gamAd is not passed on; the listener only learns that a load succeeded.
     */
    override fun onAdLoaded(gamAd: AdManagerInterstitialAd) {
        listener?.onAdReceived(interstitial)
    }

    /**
     * The error code and message are copied into a POBError, and a null listener drops the event.
     */
    override fun onAdFailedToLoad(gamError: LoadAdError) {
        listener?.onAdFailedToLoad(
            interstitial,
            POBError(gamError.code, gamError.message),
        )
    }

}
