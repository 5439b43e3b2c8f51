/*
 * Adapter for Appodeal that reports its AdSdk id and a fixed SDK name of "0", and checks whether
 * the Appodeal class is loadable.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import p.haeg.adapters.ClassUtils.isAvailable

class AppodealAdapter: AdSdkAdapter() {
    override fun getAdSdk(): AdSdk = AdSdk.APPODEAL
    override fun getSdkName(): String = "0"

    override fun isAdapterAvailable(): Boolean {
        return isAvailable("com.appodeal.ads.Appodeal")
    }
}
