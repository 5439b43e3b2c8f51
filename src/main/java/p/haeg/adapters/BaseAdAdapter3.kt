package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdDataType

/**
 * The defaults report unknown format and data type and null or empty ids. Subclasses must supply
 * getSdkName and load.
 */
abstract class BaseAdAdapter3<T> : AdHolder<T> {
    open fun getFormat(): AdCreativeType = AdCreativeType.UNKNOWN

    open fun onAdMarkupSet(marupString: String?) {
    }

    open fun getDataType(): AdDataType = AdDataType.UNKNOWN


    open val adSdkInfo: AdFilterData?
        get() = null

    open fun getAdUnitId(): String? = null

    abstract fun getSdkName(): String

    open fun getPlacementId(): String? = null

    open fun getAdFormatInfo(): AdType? = null
    open val networkInfo: ScarBiddingRedirectData?
        get() = null

    open fun getPrebidValue(prebidData: Any?): String? = null

    abstract fun load()

    open fun getAdUnitKey(prebidData: Any?): String = ""

    open fun getAdMarkupString(): String? = null

    // Extra data beside the markup; BidMarkupAd and AdMarkupParser2 override it.
    open fun getAdditionalData(): Any? = null

    // The listener's raw data (PrebidCacheLoader2's cache id fallback); no holder keeps any.
    open fun getRawData(): String? = null

}
