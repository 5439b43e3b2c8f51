/*
 * Monitors a banner ad for AdSdk.MYTARGET. The companion builds the flow manager that is passed to
 * the base controller. init looks up the banner data from AdapterManager before calling initAd,
 * and initAdInstance reads that field when it wraps the view in a MyTargetAdAdapter. Clearing the
 * listener looks the banner data up again, and a loaded view is searched for a WebView to hand to
 * the verifier.
 */
package p.haeg.adapters

import android.view.ViewGroup
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class MyTargetBannerAdapter(
    adNetworkParams: AdNetworkParams,
) : BaseAdController(
    adNetworkParams,
    createAdNetworkAdapter(adNetworkParams),
    false
) {
    private var bannerAd: BannerAdData2? = null

    init {
        // Fills bannerAd before initAd runs because initAdInstance reads it. A registered adapter
        // that is not a BannerAdData2 leaves it null.
        refreshBannerFactory()
        initAd(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null, null)
    }

    override fun initAdInstance(adView: Any?, adNetworkAdapter: AdInfo2?) {
        // A controller is built only when both the view and the adapter info are non-null.
        // Otherwise adController keeps its previous value.
        adView?.let {
            adNetworkAdapter?.let {
                this.adController = MyTargetAdAdapter(
                    adView,
                    null,
                    AdFormat.BANNER,
                    adNetworkAdapter,
                    MyTargetNativeAd(AdFormat.BANNER, bannerAd),
                    eventBus
                )
            }
        }
    }

    override fun clearListener() {
        super.clearListener()
        // Runs after the base listener is cleared, so a later initAdInstance uses the banner
        // adapter that is registered now.
        refreshBannerFactory()
    }

    override fun onAdLoaded(adView: Any?) {
        super.onAdLoaded(adView)
        // Only a ViewGroup is searched for a WebView. Any other view binds a null cast to
        // WebView?, which selects the WebView-typed bindView.
        if (adView is ViewGroup) {
            verifier.bindView(ActivityUtils.findWebView(adView))
        } else {
            verifier.bindView(null as WebView?)
        }
    }

    companion object {
        /**
         * Lives in the companion because its result is a superclass constructor argument and is
         * needed before the instance exists. Player muting is a no-op callback and no display
         * activity names are given.
         */
        fun createAdNetworkAdapter(adNetworkParams: AdNetworkParams):
                AdFlowManager {
            return AdFlowManager(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    coroutineScope = adNetworkParams.getScope(),
                    adSdk = AdSdk.MYTARGET,
                    displayActivityClassNameList = emptyList(),
                    presentationAdFormat = AdFormat.BANNER,
                    mediationSdk = adNetworkParams.getMediatorExtraData().mediatorSdk,
                    adUnitId = adNetworkParams.getMediatorExtraData().adUnitId,
                    playerMuter = NoOpCallback()
                )
            )
        }
    }

    private fun refreshBannerFactory() {
        bannerAd = AdapterManager.defaultInstance().getAdapter(AdSdk.MYTARGET, AdFormat.BANNER) as? BannerAdData2
    }

}
