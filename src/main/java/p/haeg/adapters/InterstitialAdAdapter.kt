/*
 * Wraps a myTarget interstitial's listener so that ad events reach an ad-network adapter before
 * the original listener. onBeforeLoad captures the original listener, and getAdPayload hands out
 * the wrapping listener. On load, the adapter is built in a coroutine, and the original onLoad is
 * delivered on the main thread after that. Clicks, displays and dismissals go to the adapter
 * first, if it exists, and are then forwarded.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.InterstitialAd
import com.my.target.common.models.IAdLoadingError
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class InterstitialAdAdapter(
    private val mediationParams: MediationParams
) : AbstractAdHandler<InterstitialAd>(mediationParams) {

    /**
     * Stays null until onBeforeLoad runs, so every event before then stops at the wrapper.
     */
    private var originalListener: InterstitialAd.InterstitialAdListener? = null
    private val adListener: InterstitialAd.InterstitialAdListener

    init {
        prepareAd()
        adListener = object : InterstitialAd.InterstitialAdListener {
            override fun onLoad(ad: InterstitialAd) {
                reload()
                adRef = WeakReference(ad)
                val adInfo = createAdInfo(ad, null, null)
                adInfo.setAdNetworkSdk(AdSdk.MYTARGET)
                // When scope is null, this block never runs, so no adapter is created and the
                // original onLoad is never called.
                scope?.launch {
                    val adn = MyTargetInterstitialFactory().createAdapter(
                        buildRequest(ad, adInfo, "MyTargetMediationAdapter")
                    )
                    adNetwork = adn
                    // Later callbacks use ?. instead, and they skip the adapter while this
                    // coroutine has not yet assigned it.
                    adNetwork!!.onAdLoaded(ad)
                    withContext(Dispatchers.Main) {
                        originalListener?.onLoad(ad)
                    }
                }
            }

            override fun onNoAd(reason: IAdLoadingError, ad: InterstitialAd) {
                originalListener?.onNoAd(reason, ad)
            }

            override fun onClick(ad: InterstitialAd) {
                adNetwork?.onAdClicked()
                originalListener?.onClick(ad)
            }

            override fun onDisplay(ad: InterstitialAd) {
                requestManager.markShown()
                // Passes whatever the weak reference still holds, which is null if the ad was
                // collected.
                adNetwork?.load(adRef.get())
                originalListener?.onDisplay(ad)
            }

            fun onFailedToShow(ad: InterstitialAd) {}

            override fun onDismiss(ad: InterstitialAd) {
                adNetwork?.onAdClosed()
                adNetwork?.onStop()
                originalListener?.onDismiss(ad)
            }

            override fun onVideoCompleted(ad: InterstitialAd) {
                originalListener?.onVideoCompleted(ad)
            }
        }
    }

    override fun addBlockingAction() {}

    private fun getAdSource(ad: InterstitialAd?): String {
        return ad?.adSource ?: ""
    }

    override fun attachFullScreenCallback() {}

    // Prefer the listener passed in the mediation params, else the one already set on the ad.
    override fun onBeforeLoad() {
        originalListener = mediationParams.adListener as? InterstitialAd.InterstitialAdListener
            ?: adRef.get()?.listener
    }

    fun createAdInfo(view: InterstitialAd, mibeFenAdUnitId: String?, networkConfig: Any?): AdInfo2 {
        // Side effect: sets adUnitId to the ad's source, or to an empty string when the ad has
        // none, and the returned info carries that value.
        adUnitId = getAdSource(view)
        return AdInfo2(AdSdk.MYTARGET, view, AdFormat.INTERSTITIAL, adUnitId)
    }

    override fun getAdPayload(): Any = adListener
}
