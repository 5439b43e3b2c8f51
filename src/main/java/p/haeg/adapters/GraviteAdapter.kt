/*
 * Identifies AdSdk.GRAVITE, is available only when the AATKit class can be found, and reports
 * AATKit.getVersion() as its SDK name.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.intentsoftware.addapptr.AATKit

class GraviteAdapter : AdSdkAdapter() {
    override fun isAdapterAvailable(): Boolean = ClassAvailability.isSdkAvailable("com.intentsoftware.addapptr.AATKit")
    override fun getAdSdk(): AdSdk = AdSdk.GRAVITE

    override fun getSdkName(): String {
        return AATKit.getVersion()
    }
}
