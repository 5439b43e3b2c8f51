/*
 * Reports AdSdk.NIMBUS, treats the SDK as available when its BuildConfig class is present, and
 * returns that class's VERSION_NAME field as the SDK name.
 */
package p.haeg.adapters

import com.adsbynimbus.core.BuildConfig
import com.mibefen.sdk.engine.AdSdk

class NimbusSdkInfo : AdSdkAdapter() {

    override fun getAdSdk(): AdSdk = AdSdk.NIMBUS

    override fun isAdapterAvailable(): Boolean =
        ClassAvailability.isPresent("com.adsbynimbus.core.BuildConfig")

    override fun getSdkName(): String =
        AdNetworkRegistry.getVersionFromField(BuildConfig::class.java, "VERSION_NAME")

}
