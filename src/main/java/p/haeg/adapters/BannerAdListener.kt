package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import java.lang.ref.WeakReference

/**
 * The AppLovin and AdColony banners' data holder (BannerAdWrapper2, BannerAdWrapper): the loaded ad,
 * held weakly, for the network SDK it was built for. Nothing in the tree says where such a banner keeps
 * its markup, so the markup and the payload answer none.
 */
class BannerAdListener(
    private val adConfig: AppLovinBannerConfig?,
    private val networkSdk: AdSdk
) : BaseAdAdapter3<Any>() {

    private var adRef: WeakReference<*>? = null

    fun attachAd(ad: WeakReference<*>) {
        adRef = ad
    }

    override fun setAdRef(adRef: WeakReference<Any>) {
        this.adRef = adRef
    }

    override fun getData(): Any? = adRef?.get()

    override fun getSdkName(): String = networkSdk.name

    fun getAdMarkup(): String? = getAdMarkupString()

    fun getPayload(): String? = null

    fun stopTracking() {}

    fun release() = load()

    override fun load() {
        adRef = null
    }

    override fun clear() = load()
}
