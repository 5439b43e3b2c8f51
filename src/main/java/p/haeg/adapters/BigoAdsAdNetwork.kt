/*
 * Registers AdSdk.BIGO_ADS, reporting the SDK version name; it is available only when BigoAdSdk's
 * class is present.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import sg.bigo.ads.BigoAdSdk

class BigoAdsAdNetwork() : AdSdkAdapter() {

    override fun getAdSdk(): AdSdk = AdSdk.BIGO_ADS

    override fun getSdkName(): String = BigoAdSdk.getSDKVersionName()

    override fun isAdapterAvailable(): Boolean = ClassUtils.isClassAvailable("sg.bigo.ads.BigoAdSdk")
}
