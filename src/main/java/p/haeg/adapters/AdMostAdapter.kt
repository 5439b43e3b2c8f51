/*
 * Adapter for AdMost that reports its AdSdk id, reads the version from the AdMost singleton, and
 * checks whether the AdMost class is loadable.
 */
package p.haeg.adapters

import admost.sdk.base.AdMost
import com.mibefen.sdk.engine.AdSdk
import p.haeg.adapters.ClassUtils.isAvailable

class AdMostAdapter : AdSdkAdapter() {
    override fun getAdSdk(): AdSdk = AdSdk.ADMOST
    override fun getSdkName(): String = AdMost.getInstance().version

    override fun isAdapterAvailable(): Boolean {
        return isAvailable("admost.sdk.base.AdMost")
    }
}
