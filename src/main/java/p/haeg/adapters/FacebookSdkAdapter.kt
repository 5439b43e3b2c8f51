/*
 * Describes the Facebook ads SDK to the adapter layer: its AdSdk tag, a name read from the SDK's
 * BuildConfig VERSION_NAME field, and whether that class is available.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.facebook.ads.BuildConfig

internal class FacebookSdkAdapter() : AdSdkAdapter() {

    override fun getAdSdk(): AdSdk = AdSdk.FACEBOOK

    override fun getSdkName(): String {
        return AdNetworkRegistry.getVersionFromField(BuildConfig::class.java, "VERSION_NAME")
    }

    override fun isAdapterAvailable(): Boolean {
        return ClassUtils.isClassAvailable(
            "com.facebook.ads.BuildConfig"
        )
    }

}
