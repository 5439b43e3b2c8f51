/*
 * An interstitial holder for MAX mediation. It stores MaxAdHelper.isNativeAd's result as
 * boundObject and returns the view. Other mediators get the raw view with nothing stored.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

internal class MaxInterstitialAdapter(private val adNetworkParams: AdNetworkParams) :
    BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createViewModel() = null

    override fun createAdAdapter(): AbstractAdWrapper {
        return AdNetworkFactory3().createAdapter(adNetworkParams)
    }

    override fun getAdObject(): Any? {
        when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> return loadMaxAd()
            else -> return adNetworkParams.adView
        }
    }

    private fun loadMaxAd(): Any? {
        adNetworkParams.boundObject = MaxAdHelper.isNativeAd(adNetworkParams.adView)
        return adNetworkParams.adView
    }
}
