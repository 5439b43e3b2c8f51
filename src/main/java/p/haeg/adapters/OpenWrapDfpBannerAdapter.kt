/*
 * Places itself between an OpenWrap banner view and the app's banner listener.
 * attachFullScreenCallback installs the internal listener on the view, and onBeforeLoad uses
 * reflection to find the app's listener. When a banner arrives, handleLoadResult marks the request
 * loaded and takes one of two paths. For an OpenWrap view it builds the request on the coroutine
 * scope, then notifies the app and runs onPostLoad on the main thread. For any other object it
 * raises loadInProgress and wraps the inner ad view in GamBannerAdapter2. loadInProgress decides
 * whether open and close run onPostShow and onCleanup, reload clears it, and release frees the
 * wrapped adapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import p.haeg.adapters.SdkLogger.logException

class OpenWrapDfpBannerAdapter(private val mediationParams: MediationParams) : AbstractAdHandler<POBBannerView>(mediationParams) {

    private var viewAdapter: GamBannerAdapter2? = null
    /**
     * Set on the non-OpenWrap path and cleared only by reload.
     */
    private val loadInProgress = AtomicBoolean(false)
    var externalListener: POBBannerView.POBBannerViewListener? = null
    private lateinit var internalAdListener: POBBannerView.POBBannerViewListener

    init {
        // The listener is created before prepareAd, so it is initialized before the base handler
        // may need it.
        createInternalListener()
        prepareAd()
    }

    fun buildParams(adFormatObject: POBBannerView, extraAdUnitId: String?, extraParamsForBuild: Any?): AdInfo2 {
        adUnitId = adFormatObject.adRequest?.adUnitId
        return AdInfo2(AdSdk.OPEN_WRAP_DFP, adFormatObject, AdFormat.BANNER, adUnitId)
    }

    override fun addBlockingAction() {}

    override fun onBeforeLoad() {
        try {
            // Takes the first field of the listener type found in the ad. If this throws, the
            // event is logged and any earlier externalListener is kept.
            externalListener = ReflectionUtils.findFieldValue(POBBannerView.POBBannerViewListener::class.java, adRef.get(), 0)
        } catch (e: Exception) {
            logAdEvent(AdEventType.MISSING_AD_LISTENER, "POBBannerViewListener is Missing OpenWrapDFP BannerViewListener")
            logException(e)
        }
    }

    override fun attachFullScreenCallback() {
        // The check guards against use before createInternalListener has run.
        if (::internalAdListener.isInitialized) {
            adRef.get()?.setListener(internalAdListener)
        }
    }

    override fun getAdPayload(): POBBannerView.POBBannerViewListener {
        return internalAdListener
    }

    fun handleLoadResult(adFormatObject: Any?) {
        // Without a request manager nothing is marked or forwarded.
        val manager = requestManager ?: return
        manager.markLoaded()
        // A null object only marks the request as loaded.
        if (adFormatObject != null) {
            if (PobViewDetector.isPobBannerViewOrChild(adFormatObject)) {
                scope.launch {
                    onBannerReceived(adFormatObject as? POBBannerView)
                    withContext(Dispatchers.Main) {
                        // The cast is repeated on the main thread, and onPostLoad runs only when
                        // it succeeds.
                        val validatedAd = adFormatObject as? POBBannerView
                        if (validatedAd != null) {
                            externalListener?.onAdReceived(validatedAd)
                            onPostLoad()
                        }
                    }
                }
            } else {
                // For example, after a non-OpenWrap object arrives, onAdOpened skips onPostShow
                // until the next onAdReceived calls reload, which sets the flag back to false.
                loadInProgress.set(true)
                // The wrapper is created once and reused on later loads until release sets it back
                // to null.
                if (viewAdapter == null) {
                    val mgGamAdView: AdManagerAdView? = ReflectionUtils.findFieldValue(AdManagerAdView::class.java, adFormatObject, 0)
                    if (mgGamAdView != null) {
                        // The copy keeps the mediation settings but swaps in the inner ad view as
                        // the ad object.
                        val params = mediationParams.copy(adObject = mgGamAdView)
                        viewAdapter = GamBannerAdapter2(params)
                        viewAdapter?.onAdReceived(mgGamAdView)
                    }
                }
                externalListener?.onAdReceived(adFormatObject as POBBannerView)
            }
        }
    }

    private fun createInternalListener() {
        internalAdListener = object : POBBannerView.POBBannerViewListener {
            override fun onAdReceived(pobBannerView: POBBannerView) {
                // Resetting first clears loadInProgress, so each received banner is judged afresh.
                reload()
                handleLoadResult(pobBannerView)
            }

            override fun onAdOpened(pobBannerView: POBBannerView) {
                adNetwork?.load(pobBannerView)
                externalListener?.onAdOpened(pobBannerView)
                if (!loadInProgress.get()) {
                    onPostShow()
                }
            }

            override fun onAdClosed(pobBannerView: POBBannerView) {
                externalListener?.onAdClosed(pobBannerView)
                if (!loadInProgress.get()) {
                    onCleanup()
                }
            }

            override fun onAdFailed(pobBannerView: POBBannerView, pobError: POBError) {
                externalListener?.onAdFailed(pobBannerView, pobError)
            }

            override fun onAppLeaving(pobBannerView: POBBannerView) {
                externalListener?.onAppLeaving(pobBannerView)
            }

            override fun onAdClicked(pobBannerView: POBBannerView) {
                externalListener?.onAdClicked(pobBannerView)
            }
        }
    }

    private fun onBannerReceived(bannerAdView: POBBannerView?) {
        if (bannerAdView != null) {
            val adInfoPlaceHolder = buildParams(bannerAdView, null, null)
            adInfoPlaceHolder.setAdNetworkSdk(AdSdk.OPEN_WRAP_DFP)
            // After the retries, the adapter is taken only when a pending banner request exists.
            requestWithRetries(bannerAdView, adInfoPlaceHolder, "OpenWrapDFPBannerAdapter")
            if (!isMissingRequest(pendingRequest, AdFormat.BANNER)) {
                val result = pendingRequest
                if (result != null) {
                    adNetwork = result.getAdAdapter()
                    adNetwork?.onAdLoaded(result.requireAdObject())
                }
            }
        }
    }

    override fun release() {
        // The wrapped view adapter is released before the base handler releases its own state.
        viewAdapter?.release()
        viewAdapter = null
        super.release()
    }

    override fun reload() {
        super.reload()
        loadInProgress.set(false)
    }
}
