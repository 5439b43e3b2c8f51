/*
 * Base for per-network adapters: subclasses supply availability, the AdSdk and a name string. The
 * lazy adapterVersion reads that string once and, as a side effect, runs updateVersionInfo.
 * updateVersionInfo fills both range strings and adapterStatus from the registry's config array.
 * adapterStatus starts as VERSION_MISMATCH and becomes COMPLETE only when the given version falls
 * inside the filtered ad_ver range.
 */
package p.haeg.adapters

import app.ads.Strings
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import com.google.gson.internal.LinkedTreeMap

abstract class AdSdkAdapter() {
     var sdkVersionRange : String = ""
     var adVersionRange : String = ""
     var adapterStatus = AdapterStatus.VERSION_MISMATCH

    open fun isEnabled(): Boolean {
        // Both the registry's isDebugBlockAll result and isAdapterAvailable must be true.
        val isEnabled = AdNetworkRegistry.isDebugBlockAll(getAdSdk()) && isAdapterAvailable()

        return isEnabled
    }

    abstract fun isAdapterAvailable(): Boolean
    abstract fun getAdSdk(): AdSdk
    abstract fun getSdkName(): String

     fun updateVersionInfo(sdkVersion: String) {
            AdNetworkRegistry.getConfigArray(getAdSdk())?.let { configArray ->
                val configs = Strings.createGson().fromJson(configArray.toString(), ArrayList<LinkedTreeMap<String, String>>().javaClass)
                    .sortedWith { oldVersion, newVersion -> AdUtils.compareVersions(oldVersion["ad_ver"] ?:"0", newVersion["ad_ver"]?:"0") }
                // First and last follow the ad_ver order, so this range need not span the lowest
                // and highest sdk_ver.
                sdkVersionRange = configs.map { it["sdk_ver"] }.let {
                    "${it.first()} - ${it.last()}"
                }
                // Only entries whose SDK version is not newer than 2.32.1
                val (minAdVersion, maxAdVersion) = configs.filter {
                    AdUtils.compareVersions("2.32.1", it["sdk_ver"]?:"0") >= 0
                }.map {
                    it["ad_ver"]
                }.takeIf { it.isNotEmpty() }?.let {
                    it.first() to it.last()
                } ?: return

                adVersionRange = "$minAdVersion - $maxAdVersion"

                // The check is inclusive at both ends. For a range "1.0 - 1.5", both "1.0" and
                // "1.5" give COMPLETE.
                val adVersionMatch = (AdUtils.compareVersions(sdkVersion, minAdVersion ?: "0") >= 0 &&
                        AdUtils.compareVersions(sdkVersion, maxAdVersion ?: "0") <= 0)

                adapterStatus = if (adVersionMatch) AdapterStatus.COMPLETE else AdapterStatus.VERSION_MISMATCH
            }
    }

    /**
     * Computed on first access only, so updateVersionInfo runs at most once through here. When
     * runCatchingSafe yields null, the value is "0.0.0".
     */
    val adapterVersion : String by lazy {
        runCatchingSafe {
            getSdkName().also { version ->
                updateVersionInfo(version)
            }
        } ?: "0.0.0"
    }
}
