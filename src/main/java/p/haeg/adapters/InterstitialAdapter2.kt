/*
 * Finds the interstitial ad object behind a mediated ad view and creates a
 * PangleInterstitialAdapter for it. getAdObject chooses how to look the object up by mediation
 * SDK. For ADMOB, GAM, MAX, ADMOST and GRAVITE it reads a PAGInterstitialAd field by reflection.
 * For IRONSOURCE it looks up a slot map by ad unit id. Any other mediator gets the ad view itself.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd

class InterstitialAdapter2(
    private val adNetworkParams: AdNetworkParams,
) : BaseAdHolder() {

    override fun getAdObject(): Any? {
        return when (val adSdk = getAdNetworkParams().getMediatorExtraData().getMediationSdk()) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> getPangleAd()
            AdSdk.IRONSOURCE -> getIronSourceAd()
            else -> getAdNetworkParams().getAdView()
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createAdAdapter(): PangleInterstitialAdapter {
        return PangleInterstitialAdapter(getAdNetworkParams())
    }

    override fun createViewModel(): Nothing? {
        return null
    }

    /**
     * Returns null when the PAGInterstitialAd class is absent, so reflection never touches a
     * missing class. The field comes from the Pangle adapter config: its maxObject under MAX,
     * otherwise its googleObject.
     */
    private fun getPangleAd(): Any? {
        if(!ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd")) return null

        val pangleInterstitialAdapter = AdapterManager.defaultInstance().getAdapter(AdSdk.PANGLE, AdFormat.INTERSTITIAL) as InterstitialConfig9
        return ReflectionUtils.findFieldValue(PAGInterstitialAd::class.java, getAdNetworkParams().getAdView(), (if (getAdNetworkParams().mediatorExtraData.mediatorSdk == AdSdk.MAX) pangleInterstitialAdapter.maxObject else pangleInterstitialAdapter.googleObject).md)
    }

    /**
     * The cached sharedParams map is tried first. On a miss, the "mSlotIdToInterstitialAd" map is
     * read by reflection from the holder matching "Pangle" and cached.
     */
    private fun getIronSourceAd(): Any? {
        val params = sharedParams?.get(getAdNetworkParams().getMediatorExtraData().getAdUnitId())
        if (params != null) return params

        val adView = getAdNetworkParams().getAdView() ?: return null
        val pangleHolder = ReflectionUtils.findByName(adView, "Pangle", 4) ?: return null
        val adViewPairs = ReflectionUtils2.getField(pangleHolder.getInstance(), "mSlotIdToInterstitialAd", 1, Map::class.java)
            ?: return null
        sharedParams = adViewPairs as? Map<String, Any>

        // An ad unit id missing from the map falls back to the ad view.
        return adViewPairs[getAdNetworkParams().getMediatorExtraData().getAdUnitId()] ?: getAdNetworkParams().getAdView()

    }
}
