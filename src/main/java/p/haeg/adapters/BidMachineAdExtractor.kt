package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import io.bidmachine.BidMachineAd
import java.lang.ref.WeakReference

/**
 * Finds the BidMachine ad under an ad view (full-screen or banner) through the format's "obj"
 * entry, and its markup through the "data" entry. The factories pick the media-player adapter
 * only when an ad was found.
 */
internal class BidMachineAdExtractor(
    val adFormat: AdFormat,
    private val config: AdConfigHolder
) : BaseAdAdapter3<Any>() {

    private var bidMachineAd: BidMachineAd? = null
    private var markup: String = ""

    override fun setAdRef(adRef: WeakReference<Any>) {
        bidMachineAd = if (ClassUtils.isClassAvailable("io.bidmachine.BidMachineAd")) {
            ReflectionUtils.createAdObject(
                AdObjectType.BID_MACHINE_AD_OBJECT,
                BidMachineAd::class.java,
                adRef.get(),
                config.objConfig.md
            )
        } else null
        markup = bidMachineAd?.let {
            AdMarkupFetcher.fetch(null, it, config.dataConfig.key, config.dataConfig.md)?.value
        }.orEmpty()
    }

    fun isAdAvailable(): Boolean = bidMachineAd != null

    override fun getSdkName(): String = markup

    override fun load() {
        markup = ""
    }

    override fun getData(): Any? = null

    override fun clear() {
        bidMachineAd = null
        markup = ""
    }
}
