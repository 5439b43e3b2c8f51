/*
 * Reports the IRONSOURCE SDK. getSdkName calls IronSourceUtils directly, so it can run only when
 * isAdapterAvailable finds that class by name.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.ironsource.mediationsdk.utils.IronSourceUtils

class IronSourceAdapterInfo : AdSdkAdapter() {

    override fun getAdSdk(): AdSdk {
        return AdSdk.IRONSOURCE
    }

    override fun getSdkName(): String {
        return IronSourceUtils.getSDKVersion()
    }

    override fun isAdapterAvailable(): Boolean {
        return ClassAvailability.isAvailable("com.ironsource.mediationsdk.utils.IronSourceUtils")
    }
}
