/*
 * Wires a Prebid in-app bidding banner into the ad flow. The constructor builds an AdFlowManager
 * for banner presentation with a no-op player muter, and the init block registers the ad view.
 * initAdInstance wraps the params' InAppBidding object in a PrebidBannerAd2, and onAdLoaded then
 * reaches the creative WebView. Player config and config owner calls go to one
 * PlayerConfigProvider2, which release resets after the base teardown.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

/**
 * Player config comes from PlayerConfigProvider2. After load, the creative WebView is reached by
 * reflection and bound to the verifier.
 */
public class InAppBiddingBannerAdapter public constructor(
    adNetworkParams: AdNetworkParams,
    private val reflectionIdParams: PrebidRenderConfig
) : BaseAdController(
    adNetworkParams,
    AdFlowManager(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            adSdk = AdSdk.PREBID,
            displayActivityClassNameList = listOf(),
            presentationAdFormat = AdFormat.BANNER,
            mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
            playerMuter = NoOpCallback()
        )
    ),
    false
), PlayerConfigProvider {

    /**
     * Kotlin runs property initializers and init blocks in source order. Because this is declared
     * above the init block, it is already set when initAd runs.
     */
    private val configProvider = PlayerConfigProvider2(adNetworkParams)

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? = configProvider.getPlayerConfig(adDataType, playerConfigOwner)

    init {
        initAd(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null,
            LocalFileUrlEnricher()
        )
    }

    override fun initAdInstance(nativeAd: Any?, adInfo: AdInfo2?) {
        val wrapper: InAppBidding? = adNetworkParams.bidding

        // adController stays null when the params hold no InAppBidding object.
        adController = wrapper?.let {
            // The as cast throws ClassCastException when adObject is not a PrebidBaseAdapter.
            PrebidBannerAd2(
                bidding = it,
                excludedClasses = null,
                dataExtractor = adNetworkParams.adObject as PrebidBaseAdapter,
                mediatorAdData = adInfo,
                adContext = null,
                eventBus = eventBus
            )
        }
    }

    override fun release() {
        super.release()
        releaseConfigProvider()
    }

    override fun getConfigOwner(): RemoteAdConfig {
        return configProvider.getConfigOwner()
    }

    override fun onAdLoaded(ad: Any?) {
        super.onAdLoaded(ad)
        // Without a web view config there is no method name, so no WebView lookup happens.
        val details: RefGenericConfigAdNetworksDetails = getConfigOwner().webViewConfig ?: return
        // Captures the verifier now, so the callback binds to this value even if the field is
        // replaced before reflection calls back.
        val handler = verifier
        // Reads the WebView out of the loaded ad using the configured method name. A result that
        // is not a WebView binds null.
        ReflectionUtils.invokeMethod(
            methodType = reflectionIdParams.webView,
            clazz = WebView::class.java,
            obj = ad,
            methodName = details.md,
            onObfuscatedDataExtracted = {
                handler.bindView(it as? WebView)
            }
        )
    }

    /**
     * Also called from release, so this reset runs on every teardown.
     */
    fun releaseConfigProvider() {
        configProvider.refresh()
    }
}
