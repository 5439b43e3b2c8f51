/*
 * Reports Mintegral as an ad SDK, available when its configuration class is on the classpath, and
 * uses the SDK version read from that class as the name.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mbridge.msdk.out.MBConfiguration

internal class MintegralAdapter : AdSdkAdapter() {
    override fun getAdSdk(): AdSdk {
        return AdSdk.MINTEGRAL
    }

    override fun getSdkName(): String {
        return readVersion()
    }

    override fun isAdapterAvailable(): Boolean {
        return ClassUtils.isClassPresent("com.mbridge.msdk.out.MBConfiguration")
    }

    companion object {
        fun readVersion(): String {
            return try {
                // A version containing "_" keeps only its second part
                val version = AdNetworkRegistry.getVersionFromField(MBConfiguration::class.java, "SDK_VERSION").let {
                    // For example "x_16.1.0" becomes "16.1.0", and "a_b_c" gives "b".
                    it.takeIf { !it.contains("_") } ?: it.split("_")[1]
                }
                return version
            } catch (ex: Exception) {
                // Any exception from the read is logged and the version becomes "0".
                SdkLogger.logException(ex)
                "0"
            }
        }
    }

}
