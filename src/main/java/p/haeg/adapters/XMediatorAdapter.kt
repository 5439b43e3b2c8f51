package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class XMediatorAdapter() :
    AdapterVersionChecker() {

    override val adSdk: AdSdk = AdSdk.XMEDIATOR
    /**
     * Availability depends only on whether this BuildConfig class is present.
     */
    override val isAdapterAvailable: Boolean
        get() = ClassAvailability.isSdkAvailable(
            "com.etermax.xmediator.core.BuildConfig"
        )

    override val sdkName: String
        get() = "1.3.0"


}
