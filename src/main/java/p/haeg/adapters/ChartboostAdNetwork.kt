/*
 * Describes Chartboost to the adapter layer: its SDK version serves as the SDK name, and
 * availability is a runtime class check.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.chartboost.sdk.Chartboost

class ChartboostAdNetwork : AdSdkAdapter() {
    override fun getAdSdk() = AdSdk.CHARTBOOST
    override fun getSdkName(): String = Chartboost.getSDKVersion()

    override fun isAdapterAvailable() = ClassAvailability.isClassPresent("com.chartboost.sdk.Chartboost")
}
