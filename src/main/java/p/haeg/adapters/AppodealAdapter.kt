package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class AppodealAdapter: AdSdkAdapter() {
    override fun getAdSdk(): AdSdk = AdSdk.APPODEAL
    override fun getSdkName(): String = "0"

    override fun isAdapterAvailable(): Boolean {
        return isAvailable("com.appodeal.ads.Appodeal")
    }
}
