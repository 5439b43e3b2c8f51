/*
 * Describes the Moloco SDK to the adapter framework: its AdSdk id, its version read from a
 * BuildConfig field, and availability judged by whether that class is present.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.moloco.sdk.BuildConfig

/**
 * Adapter for the Moloco SDK
 */
internal class MolocoAdapter2 : AdSdkAdapter() {
    override fun getAdSdk(): AdSdk = AdSdk.MOLOCO

    override fun getSdkName(): String =
        AdNetworkRegistry.getVersionFromField(
            BuildConfig::class.java,
            "SDK_VERSION_NAME"
        )

    override fun isAdapterAvailable(): Boolean =
        ClassUtils.isClassPresent("com.moloco.sdk.BuildConfig")
}
