/*
 * Wraps a banner ad for an ad-quality flow. The companion builds an AdFlowManager for the given
 * AdSdk in banner format, with no activity class names and no player tracker, and init passes the
 * view and mediator data to handleAdData. Once the ad loads, the webview held by the properties'
 * weak reference is bound to the event dispatcher. The display, hide and after-show callbacks all
 * go through reportBlockedAd, which asks the custom adapter registered for the properties' ad
 * network to clean its cache for this ad.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

abstract class AdQualityAdapter2(
    val adQualityProperties: AdQualityAdNetworkProperties?,
    customAdNetwork: AdSdk, adNetworkParams: AdNetworkParams,
    useJson: Boolean
) : BaseAdapter2(adNetworkParams, createConfig(adNetworkParams, customAdNetwork), useJson) {

    companion object {
        /**
         * Lives in the companion because it runs as an argument to the superclass constructor,
         * before any instance state exists.
         */
        private fun createConfig(adNetworkParams: AdNetworkParams, sdk: AdSdk): AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    adNetworkParams.eventBus, adNetworkParams.scope,
                    sdk, emptyList(), AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk, adNetworkParams.mediatorExtraData.placementId, null
                )
            )
        }
    }

    init {
        // Runs after BaseAdapter2 is fully constructed, so the flow manager built by createConfig
        // is already in place.
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * Shown, hidden and after-show all report a block, so one ad can request a cache clean several
     * times.
     */
    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        reportBlockedAd()
    }

    fun onActivityHidden(activity: Activity?) {
        reportBlockedAd()
    }

    override fun onAdLoaded(loadedAd: Any?) {
        super.onAdLoaded(loadedAd)
        // The weak reference may already be cleared; in that case, or with null properties, no
        // view is bound.
        adQualityProperties?.webViewRef?.get()?.let {
            eventDispatcher2.bindView(it)
        }
    }

    override fun onAfterShow() {
        reportBlockedAd()
    }

    fun reportBlockedAd() {
        val mediatorAd = networkParams.mediatorExtraData.adObject
        val adQualityProperties = adQualityProperties
        // Both the mediator ad object and the properties are required, so a missing one makes the
        // report a no-op.
        if (mediatorAd !== null && adQualityProperties !== null) {
            val adNetworkDef = AdQualityManager.instance.customAdapters[adQualityProperties.adNetwork]
            // The lookup is keyed by the properties' ad network, and a missing entry or one not
            // implementing AdQualityAdNetworkProtocol is skipped.
            if (adNetworkDef is AdQualityAdNetworkProtocol) {
                adNetworkDef.onAdBlockedCleanCache(
                    adQualityProperties.mediationAdUnitId,
                    AdFormat.BANNER, mediatorAd,
                    adQualityProperties.adNetworkUnitId,
                    adQualityProperties.creativeId
                )
            }
        }
    }

}
