/*
 * Vungle SDK adapter: reports its SDK enum and reads the version from BuildConfig VERSION_NAME.
 * Availability is keyed to the VungleAds class instead.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.vungle.ads.BuildConfig

class VungleAdapter : AdSdkAdapter() {
    override fun getAdSdk(): AdSdk = AdSdk.VUNGLE

    override fun getSdkName(): String = AdNetworkRegistry.getVersionFromField(
            BuildConfig::class.java,
            "VERSION_NAME"
        )

    override fun isAdapterAvailable(): Boolean = ClassAvailability.isClassAvailable("com.vungle.ads.VungleAds")
}
