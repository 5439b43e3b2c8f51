/*
 * Drives a Prebid interstitial through BaseAdController, using a flow manager set for Prebid
 * interstitial presentation, the Google ads AdActivity as display activity and a no-op player
 * muter. Construction runs initAd with the ad view, mediator data and a local file URL enricher,
 * then feeds the analyzer request data from the ad object. Player config lookups go to a
 * PlayerConfigProvider2 delegate, which is refreshed whenever listeners are cleared.
 * initAdInstance wraps the bidding integrator in a PrebidBannerAd2, and after a load, WebViews
 * found reflectively in the ad are bound to the verifier.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

class PrebidInterstitialAdapter2(adNetworkParams: AdNetworkParams) :
    BaseAdController(
        adNetworkParams,
        AdFlowManager(
            FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = AdSdk.PREBID,
                displayActivityClassNameList = listOf("com.google.android.gms.ads.AdActivity"),
                presentationAdFormat = AdFormat.INTERSTITIAL,
                mediationSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerMuter = NoOpCallback()
            )
        ),
        false
    ), PlayerConfigProvider {

    /**
     * Declared above init, so it already exists when initAd runs.
     */
    private val delegate = PlayerConfigProvider2(adNetworkParams)

    init {
        initAd(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null,
            LocalFileUrlEnricher()
        )
        // A null ad object gives null request data.
        analyzer.setRequestData(adNetworkParams.adObject?.getAdInfo())
    }

    override fun getPlayerConfig(
        type: AdDataType,
        owner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return delegate.getPlayerConfig(type, owner)
    }

    override fun getConfigOwner(): RemoteAdConfig {
        return delegate.getConfigOwner()
    }

    fun resetDelegate() {
        delegate.refresh()
    }

    override fun initAdInstance(ad: Any?, adInfo: AdInfo2?) {
        val prebidIntegrator: InAppBidding? = adNetworkParams.bidding

        // adController stays null when no in-app bidding integrator is attached. The metadata
        // extractor must be a PrebidBaseAdapter, or the cast throws.
        adController = prebidIntegrator?.let {
            PrebidBannerAd2(
                it,
                adFlowManager?.adContext?.displayActivityClassNameList,
                adNetworkParams.adObject as PrebidBaseAdapter,
                adInfo,
                null,
                eventBus
            )
        }
    }

    override fun onAdLoaded(ad: Any?) {
        super.onAdLoaded(ad)
        // The WebView search runs only when the config owner has a webview config. Its method name
        // directs the reflective search on the ad object.
        val wv = getConfigOwner().webViewConfig
        if (wv != null) {
            ReflectionUtils.findObjects(
                adObjectType = AdObjectType.PREBID_GAM_INTERSTITIAL_MRAID_WEBVIEW,
                className = WebView::class.java,
                adObject = ad,
                methodName = wv.getMd(),
                mapListener = verifier::bindView
            )
        }
    }

    override fun clearListener() {
        // The base listener clearing runs before the delegate is refreshed.
        super.clearListener()
        resetDelegate()
    }
}
