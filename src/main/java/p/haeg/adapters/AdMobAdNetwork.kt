/*
 * Describes AdMob to the adapter layer: it counts as available when the MobileAds class exists,
 * and getSdkName returns a version string, not a name.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.google.android.gms.ads.MobileAds

class AdMobAdNetwork : AdSdkAdapter() {

    private val sdk: AdSdk = AdSdk.ADMOB

    override fun isAdapterAvailable(): Boolean {
        return ClassUtils.isAvailable("com.google.android.gms.ads.MobileAds")
    }

    override fun getAdSdk(): AdSdk {
        return sdk
    }

    override fun getSdkName(): String {
        return AdMobCompanion.getVersion()
    }

    companion object AdMobCompanion {
        fun getVersion(): String {
            // MobileAds is asked for its version only when VersionInfo is present; otherwise a
            // fixed string is returned.
            return if (ClassUtils.isAvailable("com.google.android.gms.ads.VersionInfo")) {
                MobileAds.getVersion().toString()
            } else {
                "23.6.0"
            }
        }
    }
}
