package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class AppodealAdapter: AdapterVersionChecker() {
    override val adSdk: AdSdk = AdSdk.APPODEAL
    override val sdkName: String
        get() = "0"

    override fun isAdapterAvailable(): Boolean {
        return isAvailable("com.appodeal.ads.Appodeal")
    }
}
