package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.chartboost.sdk.Chartboost

class ChartboostAdNetwork : AdapterVersionChecker() {
    override val adSdk = AdSdk.CHARTBOOST
    override val sdkName: String
        get() = Chartboost.getSDKVersion()

    /**
     * Availability is decided by looking up the Chartboost class by name.
     */
    override fun isAdapterAvailable() = ClassAvailability.isClassPresent("com.chartboost.sdk.Chartboost")
}
