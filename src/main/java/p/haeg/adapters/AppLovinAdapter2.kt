/*
 * Identifies the adapter as AdSdk.APPLOVIN. It is available only when the AppLovinSdk class can be
 * found, and it reports AppLovinSdk.VERSION through a shared companion VersionHolder.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.applovin.sdk.AppLovinSdk

class AppLovinAdapter2 : AdSdkAdapter() {

    companion object {
        val versionHolder : VersionHolder = VersionHolder()
    }

    override fun isAdapterAvailable(): Boolean = ClassAvailability.isSdkAvailable("com.applovin.sdk.AppLovinSdk")

    override fun getAdSdk(): AdSdk = AdSdk.APPLOVIN

    /**
     * Returns the SDK version string rather than a name.
     */
    override fun getSdkName(): String {
        return versionHolder.getVersion()
    }

    class VersionHolder {
        fun getVersion(): String {
            return AppLovinSdk.VERSION
        }
    }
}
