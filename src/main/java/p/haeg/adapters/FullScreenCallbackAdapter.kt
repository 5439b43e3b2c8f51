/*
 * Forwards full-screen events from an Ad Manager interstitial to the OpenWrap interstitial
 * listener, always reporting the wrapping POBInterstitial as the ad rather than the Ad Manager
 * object.
 */
package p.haeg.adapters

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial

/**
 * A null listener turns every callback into a no-op.
 */
class FullScreenCallbackAdapter(
    private val listener: POBInterstitial.POBInterstitialListener?,
    private val interstitial: POBInterstitial
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        listener?.onAdClicked(interstitial)
    }

    override fun onAdDismissedFullScreenContent() {
        listener?.onAdClosed(interstitial)
    }

    /**
     * The Ad Manager error code and message are copied into a POBError.
     */
    override fun onAdFailedToShowFullScreenContent(gamError: AdError) {
        listener?.onAdFailedToShow(
            interstitial,
            POBError(gamError.code, gamError.message),
        )
    }

    override fun onAdImpression() {
        listener?.onAdImpression(interstitial)
    }

    override fun onAdShowedFullScreenContent() {
        listener?.onAdOpened(interstitial)
    }

}
