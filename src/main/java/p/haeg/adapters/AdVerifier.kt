/*
 * Verifies one ad against block rules and reports the outcome. checkAd first runs extractData,
 * which turns the ad object into JSON through the adapter and creates the WebAdRenderer kept in
 * adRequest. It then runs evaluateData, which matches that JSON and a JSON of the ad view with the
 * BlockChecker, forwards matches to the renderer, publishes blocked reasons on the event bus, and
 * tells the ImpressionTracker. The result is merged into the stored adResult. checkAd ends with
 * releaseResources, which nulls every dependency, so later calls find no renderer, callback or
 * matcher.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AHListener
import org.json.JSONException
import org.json.JSONObject

class AdVerifier<T>(
    private var adConfig: AdapterPair?,
    private var adNetworkParams: AdNetworkParams?,
    private var settings: AdEventListener2?,
    private val eventBus: EventBus,
    private var ahListener: AHListener?,
    private var requestManager: ImpressionTracker?,
) {
    /**
     * Nulled by releaseResources; after that evaluateData sees no matches and treats the ad as
     * verified.
     */
    private var ruleMatcher: BlockChecker? = BlockChecker()
    private var adData: AdInfo3? = null
    private var adRequest: WebAdRenderer<T>? = null
    /**
     * Read once at construction from the mediator extra data; this is the object passed to the
     * renderer and the tracker.
     */
    private var adObject: T? = adNetworkParams?.getMediatorExtraData()?.getAdObject() as? T
    /**
     * Reset at the start of each checkAd and then merged with that check's result, so getAdResult
     * reflects only the latest check.
     */
    private var adResult: AdResult = AdResult(AdStateResult.UNKNOWN)

    init {
        // Supplies the SDK, creative id, ad unit id, placement id and ad holder used by the
        // reports and by extractData.
        adData = adConfig?.getCallback()
    }

    /**
     * An exception from extraction or evaluation is logged and swallowed, leaving lastResult
     * UNKNOWN. Resources are released in both cases.
     */
    fun checkAd(): AdResult {
        adResult = AdResult(AdStateResult.UNKNOWN)
        var lastResult = AdResult(AdStateResult.UNKNOWN)
        try {
            val serverMatches = extractData()
            lastResult = evaluateData(serverMatches)
        } catch (e: Exception) {
            SdkLogger.logException(e)
        }
        releaseResources()
        return lastResult
    }

    fun getAdResult(): AdResult {
        return adResult
    }

    /**
     * A null input or a JSONException gives an empty set, so server data alone never fails a
     * check.
     */
    private fun getMatches(serverResponseParams: JSONObject?): Set<AdBlockData> {
        return try {
            serverResponseParams?.let { ruleMatcher?.findMatches(JsonCompressor.compress(it)) } ?: emptySet()
        } catch (e: JSONException) {
            emptySet()
        }
    }

    /**
     * extractData must run first, because notifyMatch and onAdBlocked go through the adRequest it
     * creates.
     */
    private fun evaluateData(serverMatches: JSONObject): AdResult {
        val adResult = AdResult(AdStateResult.UNKNOWN)
        val image = adNetworkParams?.getAdView()?.let { adConfig?.getAdapter()?.getJson(it) }
        // Used as a mutable set so the server matches can be added. With no matcher, a fresh empty
        // set is used.
        val allMatches = ruleMatcher?.findMatches(image) ?: mutableSetOf()
        allMatches.addAll(getMatches(serverMatches))
        if (allMatches.isEmpty()) {
            adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED)
            this.adResult.merge(adResult)
            reportAdPassed()
            return adResult
        }

        val blockedReasons = mutableSetOf<AdBlockReason>()
        val reportedReasons = mutableSetOf<AdBlockReason>()
        var appName: String? = null
        var domainName: String? = null
        // Each match raises the state and adds its reason whatever its action. Only the two
        // actions below feed the reason sets and the renderer.
        allMatches.forEach { match ->
            adResult.changeAdStateIfNeeded(match.getAdState())
            adResult.blockReasons.add(match.getBlockReason())

            when (match.getAction()) {
                ActionType.BLOCK_AND_SEND -> {
                    match.getBlockReason()?.let { blockedReasons.add(it) }
                    // The first non-empty value wins. For matches with app "" and then "x",
                    // appName ends as "x".
                    if (appName.isNullOrEmpty()) appName = match.getUserDefineApp()
                    if (domainName.isNullOrEmpty()) domainName = match.getUserDefineDomain()
                    notifyMatch(serverMatches, match, true)
                }

                ActionType.REPORT_AND_SEND -> {
                    match.getBlockReason()?.let { reportedReasons.add(it) }
                    if (appName.isNullOrEmpty()) appName = match.getUserDefineApp()
                    if (domainName.isNullOrEmpty()) domainName = match.getUserDefineDomain()
                    notifyMatch(serverMatches, match, false)
                }

                else -> {}
            }
        }

        // With only REPORT_AND_SEND matches, the tracker gets onAdVerified here and also
        // onAdFlagged below.
        if (blockedReasons.isEmpty()) {
            reportAdPassed()
        } else {
            adRequest?.onAdBlocked()
            eventBus.publish(AdEvent2.ON_AD_BLOCKED, blockedReasons.toTypedArray())
        }

        reportResult(blockedReasons, reportedReasons, appName, domainName)
        adResult.userDefineApp = appName
        adResult.userDefineDomain = domainName
        this.adResult.merge(adResult)
        return adResult
    }

    /**
     * Sends nothing when the callback or the tracker is null. The format defaults to NATIVE.
     */
    private fun reportResult(
        blockedReasons: MutableSet<AdBlockReason>,
        reportedReasons: MutableSet<AdBlockReason>,
        appName: String?,
        domainName: String?,
    ) {
        val data = adData
        val repManager = requestManager
        if (data == null || repManager == null) return
        repManager.onAdFlagged(
            adObject,
            adNetworkParams?.getMediatorExtraData()?.getAdFormat() ?: AdFormat.NATIVE,
            data.getAdSdk(),
            data.getCreativeId(),
            data.getAdUnitId(),
            ahListener,
            blockedReasons,
            reportedReasons,
            appName,
            domainName
        )
    }

    private fun notifyMatch(
        extractedData: JSONObject,
        match: AdBlockData,
        isBlocked: Boolean,
    ) {
        // Nothing is sent when there is no ad object, even for a blocking match.
        adObject?.let {
            adRequest?.sendAd(
                it,
                extractedData,
                match,
                isBlocked,
                false
            )
        }
    }

    private fun createAdInfo(): AdParams {
        val adInfo = AdParams(
            adNetworkParams?.getMediatorExtraData()?.getAdUnitId(),
            adNetworkParams?.getMediatorExtraData()?.getAdSdkType()
        )
        // The ad format is fixed to NATIVE. The separate format field follows the mediator and
        // falls back to NATIVE.
        adInfo.setAdFormat(AdFormat.NATIVE)
        adInfo.setFormat(adNetworkParams?.getMediatorExtraData()?.getAdFormat() ?: AdFormat.NATIVE)
        adInfo.setAdUnitId(adData?.getAdUnitId())
        adInfo.setPlacementId(adData?.getPlacementId())
        return adInfo
    }

    private fun reportAdPassed() {
        // As in reportResult, nothing is reported once the callback is gone.
        val adSdk = adData?.getAdSdk() ?: return
        requestManager?.onAdVerified(
            adObject,
            AdFormat.NATIVE,
            adSdk,
            adNetworkParams?.getMediatorExtraData()?.getNetworkName() ?: "",
            ahListener
        )
    }

    /**
     * This and finishAd act only while the renderer and callback are still held, which means
     * before checkAd releases them.
     */
    fun onAdDisplayed() {
        adRequest?.onAdDisplayed()
    }

    fun finishAd() {
        adData?.finish()
        adRequest?.finish()
    }

    private fun extractData(): JSONObject {
        val adObj = adObject

        // Falls back to an empty JSONObject when there is no ad object or adapter. Matching and
        // notifyMatch then work on that empty object.
        val zipAdInfo = adObj?.let { adConfig?.getAdapter()?.getJsonWithParams(it as Any, adData?.getAdHolder()) }
            ?: JSONObject()

        val adInfo = createAdInfo()
        val an = WebAdRenderer(
            adInfo,
            adData,
            settings,
            adNetworkParams?.getMediatorExtraData()?.getAdFormat() ?: AdFormat.NATIVE,
            adObj,
            eventBus,
            requestManager?.isTrackingEnabled() == true,
            false,
            adNetworkParams?.getMediatorExtraData()?.getMetadata()
        )
        // Stored so that evaluateData can notify this same renderer.
        adRequest = an

        adData?.let { adData ->
            an.bindAd(
                adNetworkParams?.getMediatorExtraData()?.getNetworkName() ?: "",
                adData,
                adData.getAdType(),
                settings
            )

            adData.getAdHolder()?.getSdkContainer()?.let { sdkContainer ->
                an.setSdkContainer(sdkContainer)
            }
        }

        adObj?.let { safeAd ->
            an.processAdData(
                safeAd,
                zipAdInfo
            )
        }

        return zipAdInfo
    }

    /**
     * The renderer is detached and the params destroyed before their references are dropped.
     */
    internal fun releaseResources() {
        ahListener = null
        requestManager = null
        adRequest?.onDetach()
        adRequest = null
        adData?.reset()
        adData = null
        adObject = null
        ruleMatcher = null
        settings = null
        adConfig = null
        adNetworkParams?.destroy()
        adNetworkParams = null
        adResult.releaseResources()
    }
}
