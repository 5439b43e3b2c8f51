package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import java.lang.ref.WeakReference

/**
 * The Unity rewarded ad's data reader while the ad is not ready (AdFormatAdapterFactory), and the
 * Fyber ads' (FyberRewardedAdFactory, FyberInterstitialAdapter). Nothing in the tree says where such
 * an ad keeps its markup, so it only holds the ad, weakly: its data type stays UNKNOWN, which the
 * factory hands to the MRAID controller.
 */
open class BidAdResponse(private val sdk: AdSdk) : BaseAdAdapter3<Any>() {

    private var adRef: WeakReference<Any>? = null

    override fun setAdRef(adRef: WeakReference<Any>) {
        this.adRef = adRef
    }

    override fun getData(): Any? = adRef?.get()

    override fun getSdkName(): String = sdk.name

    override fun load() {
        adRef = null
    }

    override fun clear() = load()
}
