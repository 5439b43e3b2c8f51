/*
 * An open, generic ad adapter that keeps its ad state in private fields and exposes them through
 * overridden properties. Nearly every operation passes this object to AdMediatorDefaults, which
 * reads and writes that state through the properties. Each construction marks the NATIVE format as
 * SUCCESS_INIT in the primary cache. analyzeAd steps through loading, an early known result,
 * reporting, an invalidity check and a final result lookup, and returns null when no result is
 * decided.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.AdQualityListener
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters
import com.mibefen.sdk.engine.mediators.AdAnalysisResult
import kotlinx.coroutines.CoroutineScope
import p.haeg.adapters.AdMediator.AdMediatorDefaults

/**
 * T is the type of the ad object that reportAdAnalysis receives. Subclasses may override
 * reportAdAnalysis.
 */
open class AdAnalyzer<T : Any>(mediationParams: MediationParams?) : AdMediator<T>,AdBase2,AdVerificationListener{
    private var mediationInfo: MediationParams? = mediationParams
    private var adListener: AdEventListener2? = null
    private var analysisState: AdFlowManager? = null
    private var loader: BaseAdHolder? = null
    private var analysisParams: AdAnalysisParameters? = null
    private var payload: AdVerifier<T>? = null
    /**
     * scope is declared before sessionManager, so it is already set when the EventBus below is
     * built from it.
     */
    private var scope: CoroutineScope = CoroutineScopeHolder.scope
    private val sessionManager = EventBus(scope)
    private var impressionTracker: ImpressionTracker? = ImpressionTracker()

    init {
        // Runs for every instance and writes the same NATIVE entry each time.
        AdCacheRegistry.getPrimaryCache().put(AdFormat.NATIVE, IntegrationStatus.SUCCESS_INIT)
    }

    override fun createAdRequest(adObject: Any, info: AdInfo2, unitId: String?) = AdMediatorDefaults.buildAdRequest(this,adObject,info,unitId)

    override fun onAdShown(ad: Any) = Unit

    override fun onAdClicked(adObject: Any, adFormat: AdFormat) = Unit

    override fun onAdClosed(adObject: Any, adFormat: AdFormat) = Unit

    override fun onAdDisplayedEmpty(adObject: Any?) = AdMediatorDefaults.onAdImpression(this,adObject)

    override fun destroy()  = AdMediatorDefaults.registerCloseListener(this)

    override fun onAdPrepared() = AdMediatorDefaults.pauseAd(this)

    /**
     * Ignores all arguments, so callers never wait on verification.
     */
    override fun verifyAd(
        adObject: Any,
        adNetworkUnitId: String?,
        adNetworkSdk: AdSdk,
        adNetworkCid: String?,
        bidResponse: String?,
        mediationCid: String?,
        placementId: String?,
        extraData: Map<String, Any?>?,
        mediationEvent: AdCache
    ): VerificationStatus = VerificationStatus.DO_NOT_WAIT

    /**
     * The quality listener is never called.
     */
    override fun verifyAdWithListener(
        adObject: Any,
        adNetworkUnitId: String?,
        adNetworkSdk: AdSdk,
        adNetworkCid: String?,
        bidResponse: String?,
        mediationCid: String?,
        placementId: String?,
        extraData: Map<String, Any?>?,
        qualityListener: AdQualityListener?
    ) = Unit

    override fun getAdResult(): AdResult = AdMediatorDefaults.getAdResult(this)

    override fun setupAdProvider(adObject: Any, info: AdInfo2, unitId: String?) = AdMediatorDefaults.loadAdWithRetry(this, adObject, info, unitId)

    /**
     * Returns the tracker created at construction until the field changes.
     */
    override val adHolder: ImpressionTracker?
        get() = impressionTracker

    override val eventBus: EventBus
        get() = sessionManager

    override val coroutineScope: CoroutineScope
        get() = scope

    override var adWrapper: AdFlowManager?
        get() = analysisState
        set(adWrapper) {
            this.analysisState = adWrapper
        }

    override var adData: AdEventListener2?
        get() = adListener
        set(adData) {
            this.adListener = adData
        }

    override var adParameters: AdAnalysisParameters?
        get() = analysisParams
        set(adParameters) {
            this.analysisParams = adParameters
        }

    override var adInfo: MediationParams?
        get() = mediationInfo
        set(adInfo) {
            this.mediationInfo = adInfo
        }

    override var adLoader: BaseAdHolder?
        get() = loader
        set(adLoader) {
            this.loader = adLoader
        }

    override var adState: AdVerifier<T>?
        get() = payload
        set(adState) {
            this.payload = adState
        }

    override fun analyzeAd(
        data: AdAnalysisParameters,
        listener: AHAnalyzeListener?
    ): AdAnalysisResult? {

        // Hands data and listener to AdMediatorDefaults.loadAd before any result is looked up.
        startAnalysis(data, listener)

        // An already known result is reported right away
        runAnalysis(data)?.let {
            listener?.onAdAnalyzed(it, data.toIncidentInfo())
            return it
        }

        runCatchingSafe {
            // Reads adParameters, not data. The as? cast passes null instead of throwing when the
            // stored object is not a T.
            reportAdAnalysis(adParameters?.getAdObject() as? T)
        }

        // Checked after reporting, so the report runs even for an ad that then counts as invalid.
        if (isAdInvalid()) {
            listener?.onAdAnalyzed(AdAnalysisResult.INVALID_AD_OBJECT, data.toIncidentInfo())
            return AdAnalysisResult.INVALID_AD_OBJECT
        }

        // The result is discarded, and null tells the caller that no result is decided yet.
        getUnknownResult()

        return null
    }

    override fun notifyAdReady() = AdMediatorDefaults.onAdPaused(this)

    override fun getAdUnitId() = AdMediatorDefaults.getNullResult(this)

    override fun getUnknownResult(): AdResult? = AdMediatorDefaults.fetchAdResult(this)

    override fun getAdObject() = AdMediatorDefaults.getNullAdVoid(this)

    override fun prepare() = AdMediatorDefaults.initAdState(this)

    override fun onAdCompleted() = AdMediatorDefaults.resumeAd(this)

    /**
     * Public wrappers around AdMediatorDefaults. analyzeAd calls them in the order start, run,
     * then check.
     */
    fun startAnalysis(adData: AdAnalysisParameters, adManager: AHAnalyzeListener?) = AdMediatorDefaults.loadAd(this, adData, adManager)

    fun runAnalysis(adData: AdAnalysisParameters): AdAnalysisResult? = AdMediatorDefaults.analyzeAd(this, adData)

    fun isAdInvalid(): Boolean = AdMediatorDefaults.isAdLoaderMissing(this)

    /**
     * When adParameters is set, builds a NATIVE AdInfo2 from it and passes it to setupAdProvider,
     * which retries loading through loadAdWithRetry. The mediation SDK falls back to AdSdk.NONE
     * when adInfo or its SDK is null.
     */
    open fun reportAdAnalysis(adObject: T?) {
        adParameters?.also { params ->
            val adInfo2 = AdInfo2(
                adInfo?.mediationSdk ?: AdSdk.NONE, params.getAdObject(), AdFormat.NATIVE, params.getAdNetworkUnitId()
            ).apply {
                // The network cid comes first. If it is null and the mediation cid is "m1", the
                // creativeId is "m1".
                creativeId = params.getAdNetworkCid() ?: params.getMediationCid()
                bidResponse = params.getBidResponse()
                setExtras(params.getExtraData(), params.getAdFormat())
                adUnitId = params.getAdNetworkUnitId()
                adNetworkSdk = params.getAdNetworkSdk()
            }
            // The unit id is left to the interface default here, but it was already set on adInfo2
            // above.
            setupAdProvider(params.getAdObject(), adInfo2)
        }
        // Runs even when adParameters is null and nothing was built.
        AdMediatorDefaults.notifyAdLoaded(this, adObject)
    }

    override fun resetAdState() = AdMediatorDefaults.detachAdLoader(this)
}
