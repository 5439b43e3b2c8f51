/*
 * Describes the AdColony SDK to the adapter layer; it counts as available only when the AdColony
 * class loads at runtime.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

internal class AdColonySdkInfo : AdSdkAdapter() {
    private val adSdk = AdSdk.ADCOLONY
    /**
     * Returns the fixed string "4.8.0" as the name.
     */
    override fun getSdkName() = "4.8.0"
    override fun getAdSdk() = adSdk
    override fun isAdapterAvailable(): Boolean =
        ClassAvailability.isClassAvailable("com.adcolony.sdk.AdColony")
}
