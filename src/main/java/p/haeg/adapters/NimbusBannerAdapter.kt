/*
 * Connects a Nimbus banner to the base ad controller and, once an ad loads, finds the WebView that
 * renders it so the verifier can bind to it. Construction builds a flow manager for Nimbus
 * banners, and init registers the ad view, reads the Nimbus banner config and passes the request
 * info to the analyzer. On load, the WebView is first searched under a NimbusAdView, found
 * directly or by reflection, and a reflective WebView search on the loaded object is the fallback.
 * Both reflective searches take their md value from the config, or 3 and 10 when it is absent.
 */
package p.haeg.adapters

import android.view.View
import android.webkit.WebView
import com.adsbynimbus.render.NimbusAdView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class NimbusBannerAdapter(adNetworkParams: AdNetworkParams): BaseAdController(
    adNetworkParams, AdFlowManager(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.NIMBUS,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adUnitId,
            NoOpCallback(),
        )
    ),
    false
) {
    /**
     * Null until loadNetworkConfig runs, or when the adapter manager returns no
     * AdFormatConfigHolder; its readers then use their fixed fallback values.
     */
    private var networkConfig: AdFormatConfigHolder? = null

    init {
        initAd(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null,
            LocalFileUrlEnricher()
        )
        loadNetworkConfig()
        analyzer.setRequestData(adNetworkParams.adObject?.getAdInfo())
    }

    override fun initAdInstance(bidObject: Any?, bidInfo: AdInfo2?) {
        // Left null when no bidding object was supplied; when bidding is set, adObject must be a
        // NimbusBidAdapter for the cast to succeed.
        adController = adNetworkParams.bidding?.let {
            NimbusInAppBidding(
                it,
                adNetworkParams.adObject as NimbusBidAdapter,
                bidInfo,
                null,
                eventBus
            )
        }
    }

    private fun showWebViewAd(loadedAd: Any?, onResolved: (WebView?) -> Unit) {
        ReflectionUtils.invokeMethod(
            AdObjectType.NIMBUS_MRAID_BANNER_WV,
            WebView::class.java,
            loadedAd,
            networkConfig?.webViewDetails?.md ?: 10,
            ReflectionUtils.OnFound { onResolved(it) }
        )
    }

    private fun resolveAdView(loadedAd: Any?, onResolved: (WebView?) -> Unit) {
        var adView: View? = null
        // The NimbusAdView class is only referenced when it exists at runtime; otherwise the
        // callback gets null, which sends onAdLoaded to the reflective WebView search.
        if (ClassAvailability.isAvailable("com.adsbynimbus.render.NimbusAdView")) {
            adView = NimbusAdHelper.findNimbusAdView(loadedAd as? View)
            // Fallback: a reflective search of loadedAd for a NimbusAdView instance, passing the
            // configured md value or 3.
            if (adView == null) {
                adView = ReflectionUtils.findInstance(
                    NimbusAdView::class.java,
                    loadedAd,
                    networkConfig?.navDetails?.md ?: 3
                ) as? View
            }
            // adView may still be null here; whatever findWebView returns for it is passed on.
            onResolved(ActivityUtils.findWebView(adView))
        } else {
            onResolved(null)
        }
    }

    override fun clearListener() {
        super.clearListener()
        // Rereads the config so later lookups use the adapter manager's current Nimbus banner
        // settings.
        loadNetworkConfig()
    }

    /**
     * Looks first for a WebView under the Nimbus ad view. If none is found, it falls back to the
     * reflective WebView lookup. Either way the result reaches the verifier.
     */
    override fun onAdLoaded(loadedAd: Any?) {
        super.onAdLoaded(loadedAd)
        resolveAdView(loadedAd) { rootView ->
            if (rootView != null) {
                verifier.bindView(rootView)
            } else {
                showWebViewAd(loadedAd, verifier::bindView)
            }
        }
    }

    private fun loadNetworkConfig() {
        networkConfig =
            (AdapterManager.defaultInstance()
                .getAdapter(AdSdk.NIMBUS, AdFormat.BANNER) as? AdFormatConfigHolder)
    }

}
