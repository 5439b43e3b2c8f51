/*
 * Holds data taken from a PubMatic OpenWrap bid event. setAdRef fills the bid properties, creative
 * type, data type and content from the POBBidEvent, and the getters return those fields.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.pubmatic.sdk.openwrap.core.POBBid
import com.pubmatic.sdk.openwrap.core.POBBidEvent
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Bid data for PubMatic OpenWrap; ad info is filled from the bid when the ad reference is set.
 */
class PubMaticBidData(private val adFormat: AdFormat) : BaseAdAdapter3<Any>(){
    private var bidInfo: HeaderBiddingProperties? = null
    private var creativeId: String = ""
    private var data : JSONObject? = null
    private var mraidContent: String? = null
    private var vastContent: String? = null
    private var renderType : AdCreativeType = AdCreativeType.UNKNOWN
    private var dataType : AdDataType = AdDataType.UNKNOWN

    override fun getSdkName(): String {
        return creativeId
    }

    override fun getData(): JSONObject? {
        return data
    }

    /**
     * Clears data and both content strings but keeps creativeId, bidInfo, renderType and dataType.
     */
    override fun load() {
        data = null
        mraidContent = null
        vastContent = null
    }

    override fun getPlacementId(): String? {
        return mraidContent
    }

    override fun getAdMarkupString(): String? {
        return vastContent
    }

    override fun clear() {
    }

    override fun getAdInfo(): HeaderBiddingProperties? {
        return bidInfo
    }

    override fun getFormat(): AdCreativeType {
      return renderType
    }

    override fun getDataType(): AdDataType {
        return dataType
    }

    override fun setAdRef(adView: WeakReference<Any>) {
        // Fills fields only while creativeId is blank. A bid with a null creativeId stores "", so
        // a later call can replace it. The class check keeps the POBBidEvent cast from running
        // without the PubMatic SDK.
        if (creativeId.isBlank() &&
            ClassUtils.isClassAvailable("com.pubmatic.sdk.openwrap.core.POBBidEvent")) {
            (adView.get() as? POBBidEvent)?.bid?.let {
                // Currency is fixed to "USD"; the other values come from the bid.
                bidInfo = HeaderBiddingProperties(
                    biddingName = it.partnerName,
                    vendorName = "openWrap",
                    cpm = it.price,
                    currency = "USD",
                    creativeId = it.creativeId
                )
                creativeId = it.creativeId ?: ""
                renderType = if(it.isVideo) AdCreativeType.VIDEO else AdCreativeType.HTML

                val renderableContent = it.getRenderableContent()
                // The match ignores case, so markup such as "<?xml version="1.0"?><vast
                // version="4.0">" counts as VAST. Anything else, including null content, takes the
                // MRAID branch, which stores the value as is.
                if(renderableContent?.contains("<VAST", true) == true || renderableContent?.contains("< VAST", true) == true){
                    dataType = AdDataType.VAST
                    vastContent = renderableContent
                } else {
                    dataType = AdDataType.MRAID
                    mraidContent = renderableContent
                }
            }
        }

    }
}
