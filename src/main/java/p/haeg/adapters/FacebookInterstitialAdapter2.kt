/*
 * Holds a Facebook interstitial for the ad flow. When the mediator sdk is MAX, ADMOST or GRAVITE,
 * the ad object is the InterstitialAd found inside the ad view by reflection, guided by the
 * Facebook interstitial config from AdapterManager. For any other mediator the ad view itself is
 * used. The adapter is a FacebookInterstitialWrapper, and no view model is made.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.facebook.ads.InterstitialAd

class FacebookInterstitialAdapter2(
    private val adNetworkParams: AdNetworkParams
) : BaseAdHolder() {
    override fun getAdNetworkParams() = adNetworkParams
    override fun getAdObject(): Any? {
        val sdk = adNetworkParams.mediatorExtraData.sdk
        return when (sdk) {
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> createFacebookInterstitialAd()

            else -> adNetworkParams.adView
        }
    }

    override fun createAdAdapter(): VerifiedAd = FacebookInterstitialWrapper(adNetworkParams)

    override fun createViewModel(): AdapterPair? {
        return null
    }

    fun createFacebookInterstitialAd(): Any? {
        // Returns null before InterstitialAd::class is touched when the Facebook SDK class is not
        // on the classpath, so this check must come first.
        if (!ClassUtils.isClassAvailable("com.facebook.ads.InterstitialAd")) {
            return null
        }
        val manager = AdapterManager.defaultInstance()
        // The plain cast requires an InterstitialConfig3 to be registered for FACEBOOK
        // INTERSTITIAL; any other type throws here.
        val config = manager.getAdapter(
            AdSdk.FACEBOOK,
            AdFormat.INTERSTITIAL
        ) as InterstitialConfig3

        return ReflectionUtils.findObject(
            AdObjectType.FACEBOOK_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            adNetworkParams.adView,
            config.maxAdViewConfig.md
        )
    }
}
