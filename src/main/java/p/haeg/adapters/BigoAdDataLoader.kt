/*
 * Pulls a Bigo ad's creative markup through AdMarkupFetcher once the ad object is attached through
 * setAdRef. Non-banner formats try VAST first and fall back to MRAID HTML, while banners use MRAID
 * only. The results come out through the base-class getters: getSdkName returns the creative id,
 * and getPlacementId and getAdMarkupString return the HTML and VAST strings. load clears both
 * markup strings but keeps the id, creative type and data type.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import sg.bigo.ads.api.Ad

class BigoAdDataLoader(
    private val adFormat: AdFormat,
    private val config: AdNetworkConfig4,
    private val dataRefId: BigoRefIdParams
) : BaseAdAdapter3<Any>() {
    var vastContent: String? = null
    var htmlContent : String? = null

    var creativeId : String = ""

    private var state = AdCreativeType.UNKNOWN
    private var dataType: AdDataType = AdDataType.UNKNOWN

    override fun getFormat(): AdCreativeType = state
    override fun getAdFormatInfo(): AdType = AdType.REWARDED_AD_VAST
    override fun getData(): Nothing? = null
    override fun getSdkName(): String = creativeId
    override fun getPlacementId(): String? = htmlContent
    override fun getDataType(): AdDataType = dataType
    override fun getAdMarkupString(): String? = vastContent

    override fun load() {
        vastContent = null
        htmlContent = null
    }

    override fun setAdRef(adView: WeakReference<Any>) {
        // Once an id, a creative type and a data type are all set, a later ad reference is ignored
        // and nothing is fetched again.
        if (creativeId.isNotBlank() && state != AdCreativeType.UNKNOWN && dataType != AdDataType.UNKNOWN)
            return
        adView.get() ?: return
        ClassUtils.findClass("sg.bigo.ads.api.Ad")
        val ad = adView.get() as? Ad
        if (ad != null) {
            creativeId = ad.creativeId ?: ""
            if (adFormat == AdFormat.BANNER) {
                loadMraidAd(ad)
            } else {
                // MRAID is tried only when VAST comes back null or blank.
                val loadedVast = loadVastAd(ad)
                if (!loadedVast)
                    loadMraidAd(ad)
            }
        }
    }

    override fun clear() {
        // nothing
    }

    /**
     * On success, marks the creative as video with VAST data; on failure, leaves state and
     * dataType as they were.
     */
    private fun loadVastAd(ad: Ad) : Boolean {
        vastContent = requestAdString(dataRefId.vastRefId, ad, config.vastData.key, config.vastData.md.toInt())
        val loaded = vastContent != null && vastContent!!.isNotBlank()
        if (loaded) {
            state = AdCreativeType.VIDEO
            dataType = AdDataType.VAST
        }
        return loaded
    }

    /**
     * Tries the key from config.data first and retries with its reg value when the result is null
     * or blank; both tries use the same md index.
     */
    private fun loadMraidAd(ad: Ad) : Boolean {
        htmlContent = requestAdString(dataRefId.mraidRefId, ad, config.data.key, config.data.md.toInt())
        if (htmlContent.isNullOrBlank())
            htmlContent = requestAdString(dataRefId.mraidRefId, ad, config.data.reg, config.data.md.toInt())
        val loaded = htmlContent != null && htmlContent!!.isNotBlank()
        if (loaded) {
            state = AdCreativeType.HTML
            dataType = AdDataType.MRAID
        }
        return loaded
    }

    private fun requestAdString(adObjectType: AdObjectType, ad: Ad, fallbackKey: String, index: Int) : String? {
        // Yields null when the fetcher returns nothing.
        return AdMarkupFetcher.fetch(adObjectType, ad, fallbackKey, index)?.value
    }
}
