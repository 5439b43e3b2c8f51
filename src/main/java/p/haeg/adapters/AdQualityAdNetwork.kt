/*
 * Passes BaseAdController an AdFlowManager built for the banner format and starts the ad in init.
 * On display, detach and release, it asks the AdQualityAdNetworkProtocol adapter registered for
 * the network to clear its blocked-ad cache.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

abstract class AdQualityAdNetwork(
    val adQualityProperties: AdQualityAdNetworkProperties?,
    customAdNetwork: AdSdk,
    adNetworkParams: AdNetworkParams,
    calledFromMediation: Boolean
) :
    BaseAdController(
        adNetworkParams,
        createAdNetworkWrapper(adNetworkParams, customAdNetwork), calledFromMediation
    ) {
    /**
     * Does nothing unless the mediator ad object, adQualityProperties and a registered adapter all
     * exist; a registered value of another type makes the cast throw ClassCastException.
     */
    fun cleanBlockedAdCache() {
        val mediatorAd = adNetworkParams.mediatorExtraData.adObject
        val adProperties = adQualityProperties
        if (mediatorAd != null && adProperties != null) {
            val adapter =
                AdQualityManager.customAdapters[adProperties.adNetwork] as AdQualityAdNetworkProtocol?
            if (adapter != null) {
                adapter.onAdBlockedCleanCache(
                    adProperties.mediationAdUnitId,
                    AdFormat.BANNER,
                    mediatorAd,
                    adProperties.adNetworkUnitId,
                    adProperties.creativeId
                )
            }
        }
    }


    /**
     * Runs the superclass first, then clears the blocked-ad cache. Display and detach both clear
     * it.
     */
    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        cleanBlockedAdCache()
    }

    fun detachActivity(activity: Activity?) {
        cleanBlockedAdCache()
    }

    /**
     * Registers the WebView held by adQualityProperties only after the superclass has handled the
     * load; nothing is registered when either one is null.
     */
    override fun onAdLoaded(ad: Any?) {
        super.onAdLoaded(ad)
        adQualityProperties?.webViewRef?.let {
            CoroutineScopeHolder.registerWebView(it)
        }
    }

    override fun release() {
        cleanBlockedAdCache()
    }

    companion object {
        /**
         * Lives in the companion because it runs inside the superclass constructor call, before
         * any instance member can be used.
         */
        private fun createAdNetworkWrapper(
            params: AdNetworkParams,
            adFormat: AdSdk
        ): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    params.eventBus,
                    params.scope,
                    adFormat,
                    emptyList(),
                    AdFormat.BANNER,
                    params.mediatorExtraData.mediatorSdk,
                    params.mediatorExtraData.adUnitId,
                    null
                )
            )
        }
    }

    /**
     * Runs after BaseAdController is constructed, using the view and mediator data from
     * adNetworkParams plus two null arguments.
     */
    init {
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }
}
