package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

/**
 * The Facebook banner's ad info for a JSON ad (FacebookBannerPlayerAdapter): the banner wrapper that
 * AdMobBannerAdapter's JSON banner builds, over the Facebook holder the factory set on the params.
 * That holder is no AdObjectProcessor, so the markup is not processed.
 */
class FacebookBannerAd(adObject: Any?, adInfo: AdInfo2?, holder: BaseAdAdapter3<Any>?) :
    AdMobBannerAdapter2(adObject, adInfo, true, holder) {

    override fun getAdSdk(): AdSdk = AdSdk.FACEBOOK
}
