/*
 * Pangle SDK adapter: reports its SDK enum, reads the version from Pangle's BuildConfig
 * VERSION_NAME, and counts as available only when that class exists.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.BuildConfig

class PangleAdapter : AdSdkAdapter() {
    override fun getAdSdk(): AdSdk = AdSdk.PANGLE

    override fun getSdkName(): String = AdNetworkRegistry.getVersionFromField(
            BuildConfig::class.java,
            "VERSION_NAME"
        )

    override fun isAdapterAvailable(): Boolean = ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.BuildConfig")
}
