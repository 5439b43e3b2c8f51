/*
 * Adapter for AdSdk.XMEDIATOR, reported available only when ClassAvailability finds that SDK's
 * BuildConfig class.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class XMediatorAdapter() :
    AdSdkAdapter() {

    override fun getAdSdk(): AdSdk = AdSdk.XMEDIATOR
    override fun isAdapterAvailable(): Boolean = ClassAvailability.isSdkAvailable(
            "com.etermax.xmediator.core.BuildConfig"
        )

    override fun getSdkName(): String = "1.3.0"


}
