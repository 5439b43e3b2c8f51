/*
 * Controls a PubMatic OpenWrap banner. createParams builds an AdFlowManager from banner feature
 * params with a NoOpCallback player muter. initAdInstance creates an OpenWrapDfpAdAdapter once
 * both ad and info are known. On load, the ad's POBWebView is bound to the verifier: it is
 * searched for first in the view tree, then through a field of the ad object.
 */
package p.haeg.adapters

import android.view.ViewGroup
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.pubmatic.sdk.common.view.POBWebView

class PubmaticBannerAdapter(adNetworkParams: AdNetworkParams) : BaseAdController(
    adNetworkParams,
    createParams(adNetworkParams),
    false
) {
    init {
        initAd(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
        // setUseOmid receives null when adObject is null.
        analyzer.setUseOmid(adNetworkParams.adObject?.isUsingOmid())
    }

    companion object {
        fun createParams(adNetworkParams: AdNetworkParams): AdFlowManager {
            // The SDK and format are fixed; the mediator SDK and ad unit id come from the mediator
            // extra data.
            val featuresParams =
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.OPEN_WRAP_DFP,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = NoOpCallback()
                )
            return AdFlowManager(
                featuresParams = featuresParams
            )
        }
    }

    override fun initAdInstance(
        ad: Any?,
        ci: AdInfo2?
    ) {
        // When ad or ci is null, or adObject is not a BaseAdAdapter3, nothing is assigned and
        // adController keeps its earlier value.
        if (ad != null && ci != null) {
            (adNetworkParams.adObject as? BaseAdAdapter3<Any>)?.let {
                adController = OpenWrapDfpAdAdapter(ad, null, AdFormat.BANNER, ci, it, eventBus)
            }
        }
    }

    /**
     * Three cases fall back to the field lookup: ad is not a ViewGroup, no matching view is found
     * in it, or the match is not a WebView.
     */
    override fun onAdLoaded(ad: Any?) {
        super.onAdLoaded(ad)
        (ad as? ViewGroup)?.let { vg ->
            ViewFinder.findViewInGroup(vg, arrayOf("com.pubmatic.sdk.common.view.POBWebView"))?.let { webView ->
                if (webView is WebView) {
                    verifier.bindView(webView)
                } else {
                    attachWebViewListener(ad)
                }
            } ?: run {
                attachWebViewListener(ad)
            }
        } ?: run {
            attachWebViewListener(ad)
        }
    }

    // looks for a POBWebView held inside the ad object and binds it once found
    private fun attachWebViewListener(ad: Any?) {
        // The class check keeps the POBWebView reference from being touched when PubMatic is
        // absent.
        if (ad == null || !ClassUtils.isClassAvailable("com.pubmatic.sdk.common.view.POBWebView")) {
            return
        }
        ReflectionUtils.withFieldOfType(POBWebView::class.java, ad, 0) { webView ->
            verifier.bindView(webView)
        }
    }
}
