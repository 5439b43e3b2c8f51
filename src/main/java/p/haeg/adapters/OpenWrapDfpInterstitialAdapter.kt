/*
 * Wraps a PubMatic OpenWrap interstitial so the SDK can follow its lifecycle: an internal listener
 * built at construction receives each OpenWrap callback, does its own tracking and forwards the
 * callback to the publisher's listener. A PubMatic-rendered ad is analysed on the handler scope
 * and then forwarded on the main thread. Otherwise the GAM interstitial inside it is found by
 * reflection and handed to a GAM handler through AdHandlerBinder, with a PobGamInterstitialHolder
 * in between. The adOpened flag and adWrapper are reset by reload on each received ad, and they
 * decide whether show, close and block-driven closing steps run in this class.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.gam.interstitial.AHGamInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.core.POBAdEventListener
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import p.haeg.adapters.ReflectionUtils.findInstance

class OpenWrapDfpInterstitialAdapter(

    private val mediationParams: MediationParams
) : AbstractAdHandler<com.pubmatic.sdk.openwrap.interstitial.POBInterstitial>(mediationParams) {

    /**
     * Assigned in init by createInternalListener and returned by getAdPayload.
     */
    private lateinit var internalAdListener: com.pubmatic.sdk.openwrap.interstitial.POBInterstitial.POBInterstitialListener
    /**
     * The publisher's listener, or null when mediationParams.adListener is not an OpenWrap
     * interstitial listener; each forward is skipped when it is null.
     */
    private var externalListener: com.pubmatic.sdk.openwrap.interstitial.POBInterstitial.POBInterstitialListener? = null
    /**
     * Non-null only while the current ad takes the GAM path; when set, onPostShow and onCleanup
     * are skipped in this class.
     */
    private var adWrapper: PobGamInterstitialHolder? = null
    /**
     * Set on open and cleared on reload; close handling and block-driven closing both check it.
     */
    private val adOpened = AtomicBoolean(false)

    override fun getAdPayload(): com.pubmatic.sdk.openwrap.interstitial.POBInterstitial.POBInterstitialListener =
        internalAdListener

    init {
        setupTracking()
        externalListener = mediationParams.adListener as?
                com.pubmatic.sdk.openwrap.interstitial.POBInterstitial.POBInterstitialListener

        // The internal listener is created before registerAdListener so that the lateinit field
        // getAdPayload returns is already set.
        createInternalListener()
        registerAdListener()
    }

    private fun createInternalListener() {
        internalAdListener = object : com.pubmatic.sdk.openwrap.interstitial.POBInterstitial.POBInterstitialListener() {
            override fun onAdReceived(ad: com.pubmatic.sdk.openwrap.interstitial.POBInterstitial) {
                // Each received ad first clears the opened flag and drops any earlier GAM wrapper.
                reload()
                // Rendered ad: analysis runs on the handler scope, and the publisher gets
                // onAdReceived only after it, on the main thread; if scope is null, neither step
                // runs.
                if (PobViewDetector.isPobView(ad)) {
                    scope?.launch {
                        handleAdLoaded(ad)
                        withContext(Dispatchers.Main) {
                            externalListener?.onAdReceived(ad)
                            onPostLoad()
                        }
                    }
                } else {
                    // Otherwise the AdManagerInterstitialAd held inside the OpenWrap ad is looked
                    // up with findInstance.
                    val gamAd = findInstance(
                        AdManagerInterstitialAd::class.java,
                        ad,
                        1
                    )
                    // The holder keeps both ads and the publisher listener. Its load callback
                    // becomes the listener in a copy of the mediation params that points at a new
                    // AHGamInterstitialAd. The binder then attaches that handler to the found GAM
                    // ad and routes its block reasons to this adapter's onAdBlocked.
                    adWrapper = PobGamInterstitialHolder(ad, gamAd, externalListener)
                    mediationParams.copy(
                        adObject = AHGamInterstitialAd(),
                        adListener = adWrapper?.currentLoadCallback()
                    ).let { params ->
                        AdHandlerBinder(
                            params,
                            object : AdBlockCallback {
                                override fun onAdBlocked(r: Array<AdBlockReason>?) {
                                    this@OpenWrapDfpInterstitialAdapter.onAdBlocked(r)
                                }
                            }
                        ).bind(gamAd)
                    }
                    // In this branch the publisher is notified at once, right after binding.
                    externalListener?.onAdReceived(ad)
                }
            }

            override fun onAdFailedToLoad(
                interstitial: com.pubmatic.sdk.openwrap.interstitial.POBInterstitial,
                error: POBError
            ) {
                externalListener?.onAdFailedToLoad(interstitial, error)
            }

            override fun onAdOpened(ad: com.pubmatic.sdk.openwrap.interstitial.POBInterstitial) {
                // Marked opened first, so later close and block handling see the ad as shown.
                adOpened.set(true)
                requestManager?.markShown()
                adNetwork?.load(ad)
                externalListener?.onAdOpened(ad)
                if (adWrapper == null) {
                    onPostShow()
                }
            }

            override fun onAdClicked(ad: com.pubmatic.sdk.openwrap.interstitial.POBInterstitial) {
                adNetwork?.onAdClicked()
                externalListener?.onAdClicked(ad)
            }

            override fun onAdClosed(ad: com.pubmatic.sdk.openwrap.interstitial.POBInterstitial) {
                // A close for an ad never marked opened is dropped entirely, including the forward
                // to the publisher.
                if (adOpened.get()) {
                    adNetwork?.apply {
                        onAdClosed()
                        onStop()
                    }
                    externalListener?.onAdClosed(ad)
                    // Cleanup runs here only on the non-GAM path, matching the onPostShow check in
                    // onAdOpened.
                    if (adWrapper == null) onCleanup()
                }
            }

            override fun onAdExpired(ad: com.pubmatic.sdk.openwrap.interstitial.POBInterstitial) {
                externalListener?.onAdExpired(ad)
            }

            override fun onAppLeaving(interstitial: com.pubmatic.sdk.openwrap.interstitial.POBInterstitial) {
                externalListener?.onAppLeaving(interstitial)
            }

            override fun onAdFailedToShow(
                interstitial: com.pubmatic.sdk.openwrap.interstitial.POBInterstitial,
                error: POBError
            ) {
                externalListener?.onAdFailedToShow(interstitial, error)
                // A failed show resets pre-request state, and the override below also reruns
                // setupTracking.
                onPreRequest()
            }

            override fun onAdImpression(interstitial: com.pubmatic.sdk.openwrap.interstitial.POBInterstitial) {
                externalListener?.onAdImpression(interstitial)
            }

            // Builds ad info and issues the request with retries. Once a pending interstitial
            // request exists, it takes that request's adapter as adNetwork and reports the loaded
            // ad object. Any exception is logged, not thrown into the OpenWrap callback.
            private fun handleAdLoaded(interstitial: com.pubmatic.sdk.openwrap.interstitial.POBInterstitial) {
                try {
                    val adInfo: AdInfo2 = createAdInfo(interstitial, null, null)
                    adInfo.setAdNetworkSdk(AdSdk.OPEN_WRAP_DFP)

                    requestWithRetries(
                        interstitial,
                        adInfo,
                        "OpenWrapDfpInterstitialAdapter"
                    )
                    // Returns early when isMissingRequest reports no usable pending request, which
                    // leaves adNetwork unchanged.
                    if (isMissingRequest(pendingRequest, AdFormat.INTERSTITIAL)) {
                        return
                    }
                    pendingRequest?.let { request ->
                        adNetwork = request.getAdAdapter()
                        adNetwork?.onAdLoaded(request.requireAdObject())
                    }
                } catch (e: Exception) {
                    SdkLogger.logException(e)
                }
            }
        }
    }

    /**
     * Stores the request's ad unit id on the handler (null when the ad has no request) and wraps
     * the view as an OPEN_WRAP_DFP interstitial; platform and landingPage are not read.
     */
    fun createAdInfo(
        view: POBInterstitial,
        platform: String?,
        landingPage: Any?
    ): AdInfo2 {
        val adUnitId = view.adRequest?.adUnitId
        this.adUnitId = adUnitId
        return AdInfo2(AdSdk.OPEN_WRAP_DFP, view, AdFormat.INTERSTITIAL, adUnitId)
    }

    fun setupTracking() {
    }

    override fun addBlockingAction() {
    }

    /**
     * Block reasons from the base handler go through onAdBlocked, the same entry point the GAM
     * binder callback uses.
     */
    override fun onBlockReasons(adBlockReason: Array<AdBlockReason>?) {
        onAdBlocked(adBlockReason)
    }

    /**
     * Runs the base handling first. Then, if the ad has not opened and the reasons contain no
     * app-experience block, it closes the ad by finding a POBAdEventListener inside the tracked ad
     * and calling onAdClosed. The class check skips the lookup when that PubMatic class is absent.
     */
    fun onAdBlocked(adBlockReason: Array<AdBlockReason>?) {
        super.onBlockReasons(adBlockReason)
        if (!adOpened.get() && !AppExperienceBlockCheck.hasAppExperienceBlock(adBlockReason)) {
            if (ClassAvailability.isAvailable("com.pubmatic.sdk.openwrap.core.POBAdEventListener")) {
                findInstance(
                    POBAdEventListener::class.java,
                    adRef.get(),
                    1
                )
                    ?.onAdClosed()
            }
        }
    }

    override fun onPreRequest() {
        super.onPreRequest()
        setupTracking()
    }

    /**
     * Clears the opened flag and the wrapper's references before the base reload, so the next ad
     * starts without a GAM wrapper.
     */
    override fun reload() {
        adOpened.set(false)
        adWrapper?.clearReferences()
        adWrapper = null
        super.reload()
    }

    override fun onBeforeLoad() {
    }

    override fun attachFullScreenCallback() {
    }
}
