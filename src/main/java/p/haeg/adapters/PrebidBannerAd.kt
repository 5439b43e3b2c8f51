/*
 * Controls a Prebid banner ad through a flow manager built for PREBID banners with the mediator
 * SDK and ad unit taken from the params. Construction binds the ad view and extra data and passes
 * the ad object's info to the analyzer as request data. initAdInstance creates an inner controller
 * only when in-app bidding is present. Player config and config owner are delegated to
 * PlayerConfigProvider2. On load, a WebView is searched for by reflection when the config owner
 * has a webViewConfig, and clearing listeners also refreshes the provider.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidBannerAd(
    adNetworkParams: AdNetworkParams
) :
    BaseAdController(
        adNetworkParams, AdFlowManager(
            FeaturesParams(
                adNetworkParams.getEventBus(),
                adNetworkParams.getScope(),
                AdSdk.PREBID,
                emptyList(),
                AdFormat.BANNER,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.getMediatorExtraData().adUnitId,
                NoOpCallback(),
            )
        ), false
    ), PlayerConfigProvider {

    private val playerConfigProvider = PlayerConfigProvider2(adNetworkParams = adNetworkParams)

    init {
        initAd(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null, LocalFileUrlEnricher())
        analyzer.setRequestData(adNetworkParams.adObject?.getAdInfo())
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return playerConfigProvider.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun initAdInstance(boundObject: Any?, mediatorExtraData: AdInfo2?) {
        // Leaves adController null when getInAppBidding returns null; the cast of adObject throws
        // if it is not a PrebidBaseAdapter.
        adController = adNetworkParams.getInAppBidding()?.run {
            PrebidBannerAd2(
                this,
                null,
                adNetworkParams.adObject as PrebidBaseAdapter,
                mediatorExtraData,
                null,
                eventBus
            )
        }
    }

    override fun clearListener() {
        super.clearListener()
        releaseResources()
    }

    override fun getConfigOwner(): RemoteAdConfig {
        return playerConfigProvider.getConfigOwner()
    }

    override fun onAdLoaded(boundObject: Any?) {
        super.onAdLoaded(boundObject)
        // The search runs only when the config owner has a webViewConfig, whose md is passed
        // through together with a WebView listener built on the verifier.
        getConfigOwner().webViewConfig?.let {
            ReflectionUtils.searchForObject(
                AdObjectType.PREBID_GAM_BANNER_MRAID_WEBVIEW,
                WebView::class.java,
                boundObject,
                it.md,
                AdCallbacks.WebViewListener(verifier, 0)
            )
        }
    }

    fun releaseResources() {
        playerConfigProvider.refresh()
    }
}
