/*
 * Reports the OPEN_WRAP_DFP SDK. getSdkName calls OpenWrapSDK directly, so it can run only when
 * isAdapterAvailable finds that class by name.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.pubmatic.sdk.common.OpenWrapSDK

class OpenWrapDfpAdapterInfo : AdSdkAdapter() {

    override fun getAdSdk(): AdSdk {
        return AdSdk.OPEN_WRAP_DFP
    }

    override fun getSdkName(): String {
        return OpenWrapSDK.getVersion()
    }

    override fun isAdapterAvailable(): Boolean {
        return ClassAvailability.isAvailable("com.pubmatic.sdk.common.OpenWrapSDK")
    }

}
