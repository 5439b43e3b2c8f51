/*
 * Connects an OpenWrap interstitial to its Ad Manager interstitial and listener through weak
 * references. currentLoadCallback resolves all three and returns null once any of them is gone.
 * Otherwise it first attaches a FullScreenCallbackAdapter to the Ad Manager ad, unless the
 * interstitial already holds a full-screen callback. It then returns the load callback found
 * inside the interstitial or a new LoadCallbackAdapter. The adapters it creates are held in strong
 * fields until clearReferences drops them together with the weak references.
 */
package p.haeg.adapters

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial
import java.lang.ref.WeakReference

class PobGamInterstitialHolder(
    openWrapDFPAd: POBInterstitial,
    ad: AdManagerInterstitialAd?,
    listener: POBInterstitial.POBInterstitialListener?
) {
    private var loadCallback: AdManagerInterstitialAdLoadCallback? = null
    private var fullScreenCallback: FullScreenContentCallback? = null
    private var interstitialRef: WeakReference<POBInterstitial>? = WeakReference(openWrapDFPAd)
    private var adRef: WeakReference<AdManagerInterstitialAd?>? = WeakReference(ad)
    private var listenerRef: WeakReference<POBInterstitial.POBInterstitialListener?>? =
        WeakReference(listener)

    fun currentLoadCallback(): AdManagerInterstitialAdLoadCallback? {
        val interstitial = interstitialRef?.get()
        val ad = adRef?.get()
        val listenerFromRef = listenerRef?.get()
        return createLoadCallback(interstitial, ad, listenerFromRef)
    }

    private fun bindFullScreenCallback(
        interstitial: POBInterstitial,
        ad: AdManagerInterstitialAd?,
        listener: POBInterstitial.POBInterstitialListener?,
    ) {
        val existingFullScreenCallback = ReflectionUtils.findFieldValue(
            AdObjectType.UNCACHEABLE,
            FullScreenContentCallback::class.java,
            interstitial,
            4
        )

        // An existing FullScreenContentCallback found by reflection in the interstitial is left in
        // place. Only when there is none and the ad is non-null is an adapter created and set on
        // the ad.
        if (existingFullScreenCallback == null) {
            ad?.let {
                this.fullScreenCallback = FullScreenCallbackAdapter(listener, interstitial).apply {
                    ad.fullScreenContentCallback = this
                }
            }
        }
    }

    private fun createLoadCallback(
        interstitial: POBInterstitial?,
        ad: AdManagerInterstitialAd?,
        listener: POBInterstitial.POBInterstitialListener?
    ): AdManagerInterstitialAdLoadCallback? {
        // A null from any reference yields no callback, so after clearReferences every call
        // returns null and no binding happens.
        if (interstitial == null || ad == null || listener == null) {
            return null
        }
        // The full-screen callback is bound before the load callback is returned, so show events
        // are wired when the ad loads.
        bindFullScreenCallback(interstitial, ad, listener)
        return loadCallbackFor(interstitial, listener)
    }

    private fun loadCallbackFor(
        interstitial: POBInterstitial,
        listener: POBInterstitial.POBInterstitialListener?,
    ): AdManagerInterstitialAdLoadCallback? =
        ReflectionUtils.findFieldValue(
            AdObjectType.UNCACHEABLE,
            AdManagerInterstitialAdLoadCallback::class.java,
            interstitial,
            1
        ) ?: LoadCallbackAdapter(listener, interstitial).also {
            loadCallback = it
        }

    fun clearReferences() {

        // Clearing the referents rather than nulling the fields makes later currentLoadCallback
        // calls return null.
        interstitialRef?.clear()
        adRef?.clear()
        listenerRef?.clear()

        loadCallback = null
        fullScreenCallback = null
    }
}
