/*
 * Describes the Amazon APS SDK to the adapter layer: its AdSdk identity, whether the Aps class can
 * be loaded, and its version as a short string.
 */
package p.haeg.adapters

import com.amazon.aps.ads.Aps
import com.mibefen.sdk.engine.AdSdk

class AmazonAdapter: AdSdkAdapter() {
    private val adSdk = AdSdk.AMAZON
    private val sdkVersionPrefix = "aps-android-"


    override fun getAdSdk(): AdSdk {
        return adSdk
    }

    override fun getSdkName(): String {
        return try {
            Aps.getSdkVersion().let { originalVersion ->
                originalVersion?.let {
                    // A prefixed value such as aps-android-X.Y.Z-suffix becomes X.Y.Z, and an
                    // unprefixed value is kept whole; a null version or any exception gives 0.0.0.
                    val processedVersion = if (it.startsWith(sdkVersionPrefix)) {
                        it.removePrefix(sdkVersionPrefix).split("-").firstOrNull()
                    } else {
                        it
                    }
                    processedVersion
                }
            } ?: "0.0.0"
        } catch (e: Exception) {
            "0.0.0"
        }
    }

    override fun isAdapterAvailable(): Boolean {
        return ClassUtils.isClassLoadable("com.amazon.aps.ads.Aps")
    }
}
