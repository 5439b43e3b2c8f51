/*
 * Runs a Prebid banner through the base adapter flow with a Prebid banner flow manager, hands
 * player and config lookups to a helper, and binds the rendered WebView to the adapter's banner
 * controller, either directly or through a reflective loader.
 */
package p.haeg.adapters

import android.view.ViewGroup
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class PrebidBannerAdapter4(adNetworkParams: AdNetworkParams) :
    BaseAdapter2(adNetworkParams, AdFlowManager(FeaturesParams(adNetworkParams.getEventBus(), adNetworkParams.getScope(), AdSdk.PREBID, emptyList(), AdFormat.BANNER, adNetworkParams.mediatorExtraData.mediatorSdk, adNetworkParams.mediatorExtraData.getAdUnitId(), NoOpCallback())), false),
    PlayerConfigProvider {

    /**
     * Supplies the player config and the config owner; loadBanner refreshes it.
     */
    private val bannerHelper: PlayerConfigProvider2 = PlayerConfigProvider2(adNetworkParams)

    class PrebidWebViewLoader(private val adapter: PrebidBannerAdapter4) : () -> Unit? {
        override fun invoke(): Unit? {
            val webCfg = adapter.getConfigOwner().webViewConfig
            // Null when there is no WebView config; otherwise the ad object, the WebView class and
            // the config's jsonMD go to ReflectionUtils, whose callback binds the view, and Unit
            // is returned.
            return webCfg?.let { cfg ->
                adapter.getAdInfo().let { adParams ->
                    ReflectionUtils.invoke(
                        AdObjectType.PREBID_GAM_BANNER_JSON_WEBVIEW,
                        WebView::class.java,
                        AdObjectFactory.getAdObject(adParams),
                        cfg.jsonMD
                    ) { view -> onWebViewReady(adapter, cfg, view) }
                }
                Unit
            }
        }

        companion object {
            fun onWebViewReady(adapter: PrebidBannerAdapter4, cfg: RefGenericConfigAdNetworksDetails, view: WebView) {
                // The cfg argument is not used here.
                getAdView(adapter).bindView(view)
            }
        }
    }

    init {
        // Passes the mediator's ad view and extra data to the base handling, then gives the
        // impression tracker the ad object's info.
        handleAdData(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        adImpressionTracker.setRequestData(adNetworkParams.adObject?.getAdInfo())
    }

    override fun getPlayerConfig(adDataType: AdDataType, owner: PlayerConfigOwner): RefPlayerConfigBase? = bannerHelper.getPlayerConfig(adDataType, owner)

    /**
     * Refreshes the helper after the base cleanup.
     */
    override fun clearListener() { super.clearListener(); loadBanner() }

    override fun getConfigOwner(): RemoteAdConfig = bannerHelper.getConfigOwner()

    fun loadBanner() { bannerHelper.refresh() }

    override fun applyAdInfo(network: Any?, adData: AdInfo2?) {
        // Null without bidding data; the cast throws if adObject is not a PrebidBaseAdapter.
        adInstance = adNetworkParams.bidding?.let { bid ->
            val extractor = adNetworkParams.adObject as PrebidBaseAdapter
            PrebidBannerAd2(bid, null, extractor, adData, AdType.NATIVE_BANNER_AD, eventBus)
        }
    }

    override fun parseAdData(data: Any): JSONObject? {
        // The data argument is ignored; the result is null unless the holder's data is a
        // JSONObject.
        val ext = adInstance?.getAdHolder()
        return ext?.getData() as? JSONObject
    }

    override fun extractAdObject(root: Any?, html: String?): Any? {
        val wv = ActivityUtils.findWebView(root as? ViewGroup)
        // Returns root either way: a WebView found under it is bound at once, otherwise the loader
        // is tried.
        return wv?.let { getAdView(this).bindView(it); root } ?: run {
            PrebidWebViewLoader(this).invoke(); root
        }
    }

    override fun toAdObject(root: Any?): Any? { return null }

    companion object {
        fun getAdView(adapter: PrebidBannerAdapter4): BannerController {
            return adapter.eventDispatcher2
        }
    }
}
