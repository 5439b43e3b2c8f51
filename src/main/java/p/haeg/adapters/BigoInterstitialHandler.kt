/*
 * Supplies the Bigo interstitial object for an ad, chosen by which mediator served it. For the MAX
 * mediator, it first records on the shared params whether the ad view has a bid response. For MAX,
 * AdMob, GAM, AdMost and Gravite, it then reads the Bigo interstitial config from the default
 * AdapterManager and passes its md value and the ad view to ReflectionUtils.findInstance. For any
 * other mediator, the raw ad view is returned.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.InterstitialAd

class BigoInterstitialHandler(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams

    override fun createViewModel(): AdapterPair? = null

    override fun createAdAdapter(): VerifiedAd = BigoInterstitialAdapterFactory().createAdapter(adNetworkParams)

    override fun getAdObject(): Any? = when (adNetworkParams.mediatorExtraData.mediatorSdk) {
        AdSdk.MAX -> createBigoInterstitialWithAuth()
        AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> createBigoInterstitial()
        else -> adNetworkParams.adView
    }

    private fun createBigoInterstitial(): Any? {
        // When the InterstitialAd class is absent, this returns null before the config cast or the
        // class reference is reached.
        if (ClassAvailability.isClassAvailable("sg.bigo.ads.api.InterstitialAd")) {
            // The cast throws if the adapter registered for BIGO_ADS interstitial is not an
            // InterstitialConfig6.
            val config = AdapterManager.defaultInstance().getAdapter(
                AdSdk.BIGO_ADS,
                AdFormat.INTERSTITIAL
            ) as InterstitialConfig6

            return ReflectionUtils.findInstance(
                AdObjectType.BIGO_INTERSTITIAL_OBJECT,
                InterstitialAd::class.java,
                adNetworkParams.adView,
                config.obj.md,
            )
        }
        return null
    }

    private fun createBigoInterstitialWithAuth(): Any? {

        if (ClassAvailability.isClassAvailable("sg.bigo.ads.api.InterstitialAd")) {
            val auth = MaxAdHelper.getBidResponseForFormat(adNetworkParams.adView, AdFormat.INTERSTITIAL)
            // isReady and boundObject are set before the lookup, so they reflect the bid response
            // even when findInstance returns null. They are left unchanged when the class check
            // fails.
            adNetworkParams.isReady = auth != null
            adNetworkParams.boundObject = auth
            val config = AdapterManager.defaultInstance().getAdapter(
                AdSdk.BIGO_ADS,
                AdFormat.INTERSTITIAL
            ) as InterstitialConfig6

            return ReflectionUtils.findInstance(
                AdObjectType.BIGO_INTERSTITIAL_OBJECT,
                InterstitialAd::class.java,
                adNetworkParams.adView,
                config.obj.md,
            )
        }
        return null
    }


}
