/*
 * Reports GAM as an AdSdkAdapter, with its version taken from AdMobAdNetwork, and counts it
 * available when ClassUtils finds the MobileAds class.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class GamNetworkInfo : AdSdkAdapter() {

    override fun getAdSdk(): AdSdk = AdSdk.GAM

    override fun getSdkName(): String = AdMobAdNetwork.getVersion()

    override fun isAdapterAvailable(): Boolean =
        ClassUtils.isClassAvailable(MOBILE_ADS_CLASS)

    companion object {
        private const val MOBILE_ADS_CLASS = "com.google.android.gms.ads.MobileAds"
    }
}
