/*
 * Builds a BidMachine ad object by reflection when the BidMachine class is on the classpath,
 * passing the md value from the BID_MACHINE adapter's config for this format; otherwise it returns
 * null.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import io.bidmachine.BidMachineAd

object BidMachineAdResolver {

    fun resolveBidMachineAd(adFormat: AdFormat, adObject: Any?): Any? {
        return if (ClassUtils.isClassAvailable("io.bidmachine.BidMachineAd")) {
            val adapter = AdapterManager.defaultInstance().getAdapter(
                AdSdk.BID_MACHINE,
                adFormat
            )
            // If the adapter is missing, is not an AdConfigHolder, or has a null objConfig, m is
            // null and is still passed to createAdObject.
            val m = (adapter as? AdConfigHolder)?.objConfig?.md
            ReflectionUtils.createAdObject(
                AdObjectType.BID_MACHINE_AD_OBJECT,
                BidMachineAd::class.java,
                adObject,
                m
            )
        } else null
    }
}
