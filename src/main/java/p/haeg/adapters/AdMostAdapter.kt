package p.haeg.adapters

import admost.sdk.base.AdMost
import com.mibefen.sdk.engine.AdSdk

class AdMostAdapter : AdapterVersionChecker() {
    override val adSdk: AdSdk = AdSdk.ADMOST
    override val sdkName: String
        get() = AdMost.getInstance().version

    override fun isAdapterAvailable(): Boolean {
        // Availability depends only on whether this class name resolves.
        return isAvailable("admost.sdk.base.AdMost_")
    }
}
