package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

/**
 * The GAM banner's ad info for a JSON ad (GamBannerAdapter): the banner wrapper that AdMobBannerAdapter's
 * JSON banner builds, for GAM. The AdMob twin reads no config, so createConfig goes unused.
 */
class GamBannerAdData(
    adObject: Any?,
    requestData: AdInfo2,
    createConfig: GamBannerConfig?,
    storage: BaseAdAdapter3<Any>,
    isLoaded: Boolean
) : AdMobBannerAdapter2(adObject, requestData, isLoaded, storage) {

    override fun getAdSdk(): AdSdk = AdSdk.GAM
}
