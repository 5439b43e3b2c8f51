/*
 * Describes the BidMachine SDK: it reports BID_MACHINE, takes its version from BidMachine's
 * VERSION field, and is available only when that class can be loaded.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import io.bidmachine.BidMachine

class BidMachineAdapter : AdSdkAdapter() {
    @JvmField
    val adSdk = AdSdk.BID_MACHINE
    override fun getAdSdk(): AdSdk {
        return adSdk
    }

    override fun getSdkName(): String {
        return AdNetworkRegistry.getVersionFromField(
            BidMachine::class.java,
            "VERSION"
        )
    }

    override fun isAdapterAvailable(): Boolean {
        return ClassUtils.isClassLoadable("io.bidmachine.BidMachine")
    }
}
