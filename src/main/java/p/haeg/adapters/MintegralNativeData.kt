package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

/**
 * The Mintegral native ad's info (AdNetworkSelector's Mintegral native pair), as FacebookNativeAd:
 * its units from the mediator data; it keeps no holder, so the pair's provider finds no JSON.
 */
class MintegralNativeData(adView: Any?, private val mediatorExtraData: AdInfo2) : BaseAdWrapper() {

    override fun getAdSdk(): AdSdk = AdSdk.MINTEGRAL

    override fun getMediatorSdk(): AdSdk = mediatorExtraData.mediatorSdk

    override fun getAdType(): AdType = AdType.NATIVE_AD

    override fun getAdUnitId(): String = mediatorExtraData.adUnitId ?: ""

    override fun onAdLoaded(ad: Any?) {}
}
