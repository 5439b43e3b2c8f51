/*
 * Base for adapters of custom ad networks described by AdQualityAdNetworkProperties. Its flow
 * manager is always built for the BANNER format, with no display activities and no player muter,
 * and the init block hands the incoming ad object to handleAdData. extractAdObject binds the
 * properties' WebView, if it is still referenced, to eventDispatcher2 and returns the ad object's
 * data. Activity display, activity stop and after-show all end in cleanCache, which asks the
 * network's registered protocol to drop its creative.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

abstract class CustomAdQualityAdapter(
    val adQualityProperties: AdQualityAdNetworkProperties?,
    customAdNetwork: AdSdk,
    adNetworkParams: AdNetworkParams,
    isFullscreenAdNetwork: Boolean
) : BaseAdapter2(
    adNetworkParams,
    buildAdapterConfig(adNetworkParams, customAdNetwork),
    isFullscreenAdNetwork
) {

    companion object {
        private fun buildAdapterConfig(
            adNetworkParams: AdNetworkParams,
            sdkType: AdSdk
        ): AdFlowManager = AdFlowManager(
            featuresParams = FeaturesParams(
                adNetworkParams.getEventBus(),
                adNetworkParams.getScope(),
                adSdk = sdkType,
                displayActivityClassNameList = emptyList(),
                presentationAdFormat = AdFormat.BANNER,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.getMediatorExtraData().getAdUnitId(),
                playerMuter = null,
            )
        )
    }

    /**
     * Runs while the base part is being constructed, so subclass properties are not yet
     * initialized when handleAdData is called; adQualityProperties is ready because it is a
     * constructor property.
     */
    init {
        handleAdData(
            adNetworkParams.adObject,
            adNetworkParams.getMediatorExtraData(),
            null
        )
    }

    override fun extractAdObject(factory: Any?, adUnit: String?): Any? {
        adQualityProperties?.webViewRef?.get()?.let {
            eventDispatcher2.bindView(it)
        }
        // Returns null when there is no ad object.
        return adNetworkParams.adObject?.getData()
    }

    override fun onActivityDisplayed(activity: Activity?) {
        super.onActivityDisplayed(activity)
        cleanCache()
    }

    fun onActivityStopped(activity: Activity?) {
        cleanCache()
    }

    override fun onAfterShow() {
        cleanCache()
    }

    // Asks the custom ad network to drop its cached creative for the current ad view.
    fun cleanCache() {
        // A missing ad view, missing properties or no protocol registered for the network each
        // make this do nothing; the call always reports the BANNER format.
        val adView: Any? = adNetworkParams.adView
        if (adView != null) {
            adQualityProperties?.let {
                (AdQualityManager.customAdapters[it.adNetwork] as AdQualityAdNetworkProtocol?)?.onAdBlockedCleanCache(
                    it.mediationAdUnitId,
                    AdFormat.BANNER,
                    adView,
                    it.adNetworkUnitId,
                    it.creativeId
                )
            }
        }
    }
}
