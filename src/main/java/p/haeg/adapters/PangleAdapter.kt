package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.BuildConfig

class PangleAdapter : AdapterVersionChecker() {
    override val adSdk: AdSdk
        get() = AdSdk.PANGLE

    override val sdkName: String
        get() = AdNetworkRegistry.getVersionFromField(
            BuildConfig::class.java,
            "VERSION_NAME"
        )

    /**
     * Availability probes the same BuildConfig class whose VERSION_NAME field supplies sdkName.
     */
    override val isAdapterAvailable: Boolean
        get() = ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.BuildConfig")
}
