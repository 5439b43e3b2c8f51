/*
 * Builds the interstitial ad network for a Prebid ad. It creates a tracker view, registers it on
 * the params, looks up the ad object and gives the tracker a weak reference to it. The tracker's
 * data type, together with the mediator SDK, picks the render config. isVast then chooses between
 * the video network and the plain Prebid network. Mediators other than AdMob and MAX, and data
 * types other than MRAID and VAST, get an empty PrebidRenderConfig.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference
import p.haeg.adapters.SdkLogger.logWarning

class PrebidInterstitialAdNetworkFactory : AdapterFactory3 {

    override fun createAdapter(adNetworkParams: AdNetworkParams): VerifiedAd {
        val adView = PrebidExtraIdTracker(adNetworkParams)
        // Set before the ad object lookup, as BidderAdNetworkFactory does.
        adNetworkParams.setAdView(adView)

        // May return null, in which case the tracker gets no ad reference but a network is still
        // built.
        val instance = AdObjectFactory.getAdObject(adNetworkParams)

        instance?.let {
            // A weak reference, so the tracker does not keep the ad object reachable.
            adView.setAdRef(WeakReference(it))
        }

        val config = resolveConfig(adNetworkParams, adView.dataType)
        // A non-VAST ad logs a warning and gets a PrebidInterstitialAdNetwork.
        return if (adView.isVast()) {
            InterstitialVideoAdNetwork(adNetworkParams, config)
        } else {
            logWarning("PrebidMediationInterstitialMraidAdNetwork")
            PrebidInterstitialAdNetwork(adNetworkParams, config)
        }
    }

    private fun resolveConfig(
        adNetworkParams: AdNetworkParams, type: AdDataType
    ): PrebidRenderConfig {
        return when (type) {
            AdDataType.MRAID -> resolveMraidConfig(adNetworkParams)
            AdDataType.VAST -> resolveVastConfig(adNetworkParams)
            else -> PrebidRenderConfig()
        }
    }

    private fun resolveMraidConfig(
        adNetworkParams: AdNetworkParams
    ): PrebidRenderConfig {
        // Only AdMob and MAX have MRAID object types, each a webview and a dialog variant.
        return when (adNetworkParams.getMediatorExtraData().getMediatorSdk()) {
            AdSdk.ADMOB -> {
                PrebidRenderConfig(
                    AdObjectType.PREBID_ADMOB_INTERSTITIAL_MRAID_WEBVIEW,
                    AdObjectType.PREBID_ADMOB_INTERSTITIAL_MRAID_DIALOG
                )
            }
            AdSdk.MAX -> {
                PrebidRenderConfig(
                    AdObjectType.PREBID_MAX_INTERSTITIAL_MRAID_WEBVIEW,
                    AdObjectType.PREBID_MAX_INTERSTITIAL_MRAID_DIALOG
                )
            }
            else -> {
                PrebidRenderConfig()
            }
        }
    }

    private fun resolveVastConfig(
        adNetworkParams: AdNetworkParams
    ): PrebidRenderConfig {
        // VAST adds an ExoPlayer variant to the webview and dialog types, for example the three
        // PREBID_ADMOB_INTERSTITIAL_VAST types under AdMob.
        return when (adNetworkParams.getMediatorExtraData().getMediatorSdk()) {
            AdSdk.ADMOB -> {
                PrebidRenderConfig(
                    AdObjectType.PREBID_ADMOB_INTERSTITIAL_VAST_WEBVIEW,
                    AdObjectType.PREBID_ADMOB_INTERSTITIAL_VAST_DIALOG,
                    AdObjectType.PREBID_ADMOB_INTERSTITIAL_VAST_EXOPLAYER,
                )
            }
            AdSdk.MAX -> {
                PrebidRenderConfig(
                    AdObjectType.PREBID_MAX_INTERSTITIAL_VAST_WEBVIEW,
                    AdObjectType.PREBID_MAX_INTERSTITIAL_VAST_DIALOG,
                    AdObjectType.PREBID_MAX_INTERSTITIAL_VAST_EXOPLAYER,
                )
            }
            else -> {
                PrebidRenderConfig()
            }
        }
    }

}
