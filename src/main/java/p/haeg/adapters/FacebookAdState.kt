package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * The data holder of a Facebook ad (FacebookInterstitialAdapter, FacebookNativeAd, NativeAdRouterFactory): the
 * loaded ad, held weakly, and what it carries. The Facebook SDK here is a stand-in whose ads carry no markup, tag
 * or creative, so those answer empty until an ad object gives them.
 */
class FacebookAdState(
    val mediatorSdk: AdSdk,
    val adType: AdFormat,
    val adViewKey: AdObjectType
) : BaseAdAdapter3<Any>() {

    private var adRef: WeakReference<Any>? = null

    fun start() = load()

    override fun load() {
        adRef = null
    }

    override fun setAdRef(adRef: WeakReference<Any>) {
        this.adRef = adRef
    }

    fun onAdMarkupSet(value: WeakReference<Any>) = setAdRef(value)

    override fun getData(): Any? = adRef?.get()

    override fun getSdkName(): String = ""

    fun getCreativeType(): AdCreativeType = getFormat()

    fun getAdTag(): String? = null

    fun getAdMarkup(): String? = getAdMarkupString()

    fun getAdKey(): String = getAdUnitKey(null)

    fun reset() = load()

    fun release() = load()

    override fun clear() = load()
}
