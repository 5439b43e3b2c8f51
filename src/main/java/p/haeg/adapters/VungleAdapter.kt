package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.vungle.ads.BuildConfig

class VungleAdapter : AdapterVersionChecker() {
    override val adSdk: AdSdk
        get() = AdSdk.VUNGLE

    override val sdkName: String
        get() = AdNetworkRegistry.getVersionFromField(
            BuildConfig::class.java,
            "VERSION_NAME"
        )

    /**
     * Availability checks VungleAds, while the version is read from BuildConfig.
     */
    override val isAdapterAvailable: Boolean
        get() = ClassAvailability.isClassAvailable("com.vungle.ads.VungleAds")
}
