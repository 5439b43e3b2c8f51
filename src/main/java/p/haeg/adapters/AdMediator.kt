/*
 * Describes a mediator that keeps the state of one ad flow, with the shared logic in
 * AdMediatorDefaults. Those functions take the mediator as their first argument and share state
 * only through its properties. loadAd stores adParameters and attaches a reporter. loadAdWithRetry
 * fills adLoader, and fetchAdResult builds adState from adLoader. destroyAd clears most of this
 * state, and only detachAdLoader drops adLoader.
 */
package p.haeg.adapters

import android.text.TextUtils
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters
import com.mibefen.sdk.engine.mediators.AdAnalysisResult
import kotlinx.coroutines.CoroutineScope

interface AdMediator<T> : AdBase {

    val coroutineScope : CoroutineScope
    var adWrapper: AdFlowManager?
    var adState: AdVerifier<T>?
    var adParameters: AdAnalysisParameters?
    var adLoader: BaseAdHolder?
    var adData: AdEventListener2?
    var adInfo: MediationParams?
    val eventBus: EventBus
    val adHolder: ImpressionTracker?

    fun createAdRequest(ad: Any, mediatorExtraData: AdInfo2, placementId: String?): AdNetworkParams
    fun setupAdProvider(ad: Any, mediatorExtraData: AdInfo2, placementId: String? = null)
    fun prepare()
    fun resetAdState()

    object AdMediatorDefaults {
        fun <T> destroy(mediator: AdMediator<T>) = destroyAd(mediator)

        fun <T> onAdImpression(mediator: AdMediator<T>, adObject: Any?) {}

        fun <T> loadAd(mediator: AdMediator<T>, adDataParams: AdAnalysisParameters, listener: AHAnalyzeListener?) {
            mediator.adParameters = adDataParams
            // Without an impression tracker the parameters are still stored, but the listener is
            // not registered through an AdEventReporter.
            val adHolder = mediator.adHolder ?: return
            adHolder.addListener(AdEventReporter(analyzeListener = listener))
        }

        // Rebuilds the adapter up to five times while it asks to be redirected to another placement.
        fun <T> loadAdWithRetry(mediator: AdMediator<T>, fetchedObject: Any, mediatorExtraData: AdInfo2, placementId: String?) {
            var adapterScarBiddingRedirectData: ScarBiddingRedirectData? = null
            var currentPlacementId = placementId
            for (i in 1..5) {
                mediator.resetAdState()
                val adNetworkParams = mediator.createAdRequest(fetchedObject, mediatorExtraData, currentPlacementId)
                // Each pass carries the redirect data read from the previous adapter into the new
                // request; on the first pass it is null.
                adNetworkParams.player = adapterScarBiddingRedirectData
                mediator.adLoader = AdNetworkSelector.resolveAdapter(adNetworkParams)
                adapterScarBiddingRedirectData = mediator.adLoader.getAdParams()
                // Example: placementId "A" resolves an adapter whose params report a pending
                // redirect named "B", so mediatorSdk becomes NONE and the next pass requests "B".
                // A pass without a pending redirect ends the loop. After the fifth pass the last
                // adapter is kept whatever it reports.
                if (adapterScarBiddingRedirectData?.consumePending() == true) {
                    mediatorExtraData.mediatorSdk = AdSdk.NONE
                    currentPlacementId = adapterScarBiddingRedirectData.adapterName
                } else {
                    break
                }
            }
        }

        fun <T> notifyAdLoaded(mediator: AdMediator<T>, data: T?) {
            mediator.prepare()
            mediator.adLoader?.getViewModel()?.callback?.onAdLoaded(data)
            mediator.eventBus.publish(AdEvent2.ON_AD_LOADED, data)
        }

        fun <T> buildAdRequest(mediator: AdMediator<T>,
                               ad: Any,
                               mediatorExtraData: AdInfo2,
                               placementId: String?): AdNetworkParams {
            val adNetworkParams = AdNetworkParams(
                mediator.adHolder,
                mediatorExtraData,
                ad,
                mediator.eventBus,
                mediator.adInfo?.listener,
                mediator.adInfo?.inAppBidding
            )
            // A null placement id becomes an empty string, so the request never carries null here.
            adNetworkParams.placementId = placementId ?: ""
            return adNetworkParams
        }

        fun <T> fetchAdResult(mediator: AdMediator<T>): AdResult? {

            // Each call builds a fresh AdVerifier from the current adLoader and stores it in
            // adState, which getAdResult, pauseAd and resumeAd then use. If adLoader is null, the
            // verifier receives a null view model and null params.
            mediator.adState = AdVerifier(mediator.adLoader?.getViewModel(),
                mediator.adLoader?.getAdNetworkParams(),
                mediator.adData,
                mediator.eventBus,
                null,
                mediator.adHolder)
            return mediator.adState?.checkAd()
        }

        fun <T> analyzeAd(mediator: AdMediator<T>, adParameters: AdAnalysisParameters): AdAnalysisResult? =
            when {
                // Checks run in order and the first match wins, so an empty or null unit id is
                // reported even for a disabled network. A null result means every check passed.
                TextUtils.isEmpty(adParameters.adNetworkUnitId) -> AdAnalysisResult.MISSING_AD_NETWORK_UNIT_ID
                !AdapterManager.defaultInstance().isNetworkEnabled(adParameters.adNetworkSdk) -> AdAnalysisResult.UNSUPPORTED_AD_NETWORK
                AdNetworkRegistry.getAdapterStatus(adParameters.adNetworkSdk) == AdapterStatus.VERSION_MISMATCH -> AdAnalysisResult.VERSION_MISMATCH
                else -> null
            }


        fun <T> onAdPaused(mediator: AdMediator<T>) {}

        fun <T> isAdLoaderMissing(mediator: AdMediator<T>): Boolean {
            return mediator.adLoader == null
        }

        fun <T> initAdState(mediator: AdMediator<T>) {
            // The flow manager is built only once, and the adParameters and adInfo values read
            // here go into it. Calling this before loadAd therefore records AdSdk.NONE as the
            // network.
            if (mediator.adWrapper == null) {
                mediator.adWrapper = AdFlowManager(
                    FeaturesParams(
                        mediator.eventBus,
                        mediator.coroutineScope,
                        mediator.adParameters?.adNetworkSdk ?: AdSdk.NONE,
                        emptyList(),
                        AdFormat.NATIVE,
                        mediator.adInfo?.mediationSdk ?: AdSdk.NONE,
                        null
                    )
                )
            }
        }

        // Before fetchAdResult, or after destroyAd, there is no adState, so the result is UNKNOWN
        // rather than null.
        fun <T> getAdResult(mediator: AdMediator<T>) = mediator.adState?.getAdResult() ?: AdResult(AdStateResult.UNKNOWN)

        fun <T> getNullAdVoid(mediator: AdMediator<T>): Void? = null

        fun <T> getNullResult(mediator: AdMediator<T>): Void? = null

        fun <T> pauseAd(mediator: AdMediator<T>) {
            mediator.adState?.onAdDisplayed()
        }

        fun <T> resumeAd(mediator: AdMediator<T>) {
            mediator.adState?.finishAd()
        }

        fun <T> detachAdLoader(mediator: AdMediator<T>) {
            mediator.adLoader?.clearAd()
            mediator.adLoader = null
        }

        // destroyAd leaves adLoader in place; only detachAdLoader clears it.
        fun <T> destroyAd(mediator: AdMediator<T>) {
            mediator.adHolder?.clear()
            mediator.eventBus.reset()
            mediator.adWrapper?.release()
            mediator.adWrapper = null
            mediator.adState?.releaseResources()
            mediator.adState = null
            mediator.adData = null
            mediator.resetAdState()
            mediator.adParameters = null
            mediator.adInfo = null
            mediator.eventBus.reset()
        }


        fun <T> registerCloseListener(mediator: AdMediator<T>) {
            mediator.eventBus.publish(AdEvent2.ON_AD_CLOSED, true)
            // The close event is published before the wait is registered. The block given to
            // awaitAll calls destroy, which goes through destroyAd.
            mediator.eventBus.awaitAll(AdEvent2.ON_AD_CLOSED) {
                destroy(mediator)
            }
        }
    }

}
