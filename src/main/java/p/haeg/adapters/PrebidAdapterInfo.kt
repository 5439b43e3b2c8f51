/*
 * Describes the Prebid SDK adapter. Its version comes from Prebid's BuildConfig VERSION field, and
 * it counts as available only when that class exists.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import org.prebid.mobile.core.BuildConfig

internal class PrebidAdapterInfo : AdSdkAdapter() {

    override fun getAdSdk() = AdSdk.PREBID

    override fun getSdkName() = AdNetworkRegistry.getVersionFromField(
        BuildConfig::class.java,
        "VERSION"
    )

    override fun isAdapterAvailable(): Boolean {
        return ClassUtils.classExists(
            "org.prebid.mobile.core.BuildConfig"
        )
    }
}
