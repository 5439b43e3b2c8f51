/*
 * Resolves the Chartboost ad object according to the mediator SDK. Under MAX it first records in
 * adNetworkParams whether a bid response exists and then loads. Under ADMOB, GAM, ADMOST and
 * GRAVITE it loads directly through ChartboostAdHelper, and for any other mediator it returns the
 * ad view itself. The md value given to the helper comes from the Chartboost interstitial adapter
 * registered with AdapterManager, or is null when that entry is missing or of another type.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class ChartboostAdapter(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createAdAdapter() = ChartboostAdFactory().createAdapter(adNetworkParams)

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> {
                resolveMaxAd()
            }

            AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                ChartboostAdHelper.loadAd(
                    adNetworkParams.adView,
                    getChartboostConfig()?.getDetails()?.md
                )
            }

            else -> {
                adNetworkParams.adView
            }
        }
    }

    /**
     * Both branches load the same way; only isReady and boundObject differ, set to true with the
     * bid response or to false with null.
     */
    private fun resolveMaxAd(): Any? {
        val bidResponse = MaxAdHelper.getBidResponse(adNetworkParams.adView)
        val chartboostAd = if (bidResponse != null) {
            adNetworkParams.isReady = true
            adNetworkParams.boundObject = bidResponse
            ChartboostAdHelper.loadAd(adNetworkParams.adView, getChartboostConfig()?.getDetails()?.md)
        } else {
            adNetworkParams.isReady = false
            adNetworkParams.boundObject = null
            ChartboostAdHelper.loadAd(adNetworkParams.adView, getChartboostConfig()?.getDetails()?.md)
        }

        return chartboostAd
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    /**
     * Always looks up the interstitial entry, whatever this ad's own format is.
     */
    private fun getChartboostConfig(): InterstitialConfig8? {
        return AdapterManager.defaultInstance().getAdapter(
            AdSdk.CHARTBOOST,
            AdFormat.INTERSTITIAL
        ) as? InterstitialConfig8
    }
}
