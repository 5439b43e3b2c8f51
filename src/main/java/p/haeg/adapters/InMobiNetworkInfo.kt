/*
 * Reports InMobi as an AdSdkAdapter, with its version taken from InMobiSdk, and counts it
 * available when ClassUtils finds the InMobiSdk class.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.inmobi.sdk.InMobiSdk

class InMobiNetworkInfo : AdSdkAdapter() {

    override fun getAdSdk(): AdSdk = AdSdk.INMOBI

    override fun getSdkName(): String = InMobiSdk.getVersion()

    override fun isAdapterAvailable(): Boolean =
        ClassUtils.isClassAvailable(SDK_CLASS)

    companion object {
        private const val SDK_CLASS = "com.inmobi.sdk.InMobiSdk"
    }
}
