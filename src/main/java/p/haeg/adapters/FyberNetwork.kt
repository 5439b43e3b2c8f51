/*
 * Reports Fyber as the ad SDK and uses InneractiveAdManager's version string as the SDK name. The
 * adapter counts as available only when ClassAvailability finds that class.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.fyber.inneractive.sdk.external.InneractiveAdManager

internal class FyberNetwork() : AdSdkAdapter() {
    override fun getAdSdk(): AdSdk = AdSdk.FYBER

    override fun getSdkName(): String {
        return InneractiveAdManager.getVersion()
    }

    override fun isAdapterAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.fyber.inneractive.sdk.external.InneractiveAdManager")
    }
}
