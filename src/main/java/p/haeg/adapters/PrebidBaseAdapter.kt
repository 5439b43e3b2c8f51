package p.haeg.adapters

import android.os.Bundle
import com.mibefen.sdk.engine.adformat.AdDataType
import org.json.JSONObject
import org.prebid.mobile.rendering.networking.BaseNetworkTask
import java.lang.ref.WeakReference

/**
 * Construction reads the remote config through loadPrebidConfig; it stays null if the adapter
 * registered for this SDK and format is not a PlayerConfigProvider.
 */
abstract class PrebidBaseAdapter(
    val adNetworkParams: AdNetworkParams
) : AdHolder<Any> {
    var prebidConfig: RemoteAdConfig? = null

    var vastXml: String? = null
    var mraidContent: String? = null
    var jsonData: JSONObject? = null

    var format: AdCreativeType = AdCreativeType.UNKNOWN
    var adDataHolder: HeaderBiddingProperties? = null
    var dataType: AdDataType = AdDataType.UNKNOWN
    var adUnitId: String = ""

    init {
        loadPrebidConfig()
    }

    override fun getData(): JSONObject? {
        return jsonData
    }

    /** Drops the parsed markup and bid data. */
    override fun clear() {
        vastXml = null
        mraidContent = null
        jsonData = null
        adDataHolder = null
    }

    open fun isJson(): Boolean = dataType == AdDataType.JSON

    open fun isVast(): Boolean = dataType == AdDataType.VAST

    fun loadPrebidConfig() {
        prebidConfig = (
            AdapterManager.defaultInstance().getAdapter(
                adNetworkParams.mediatorExtraData.adSdk,
                adNetworkParams.mediatorExtraData.adFormat
            ) as? PlayerConfigProvider
            )
            ?.getConfigOwner()
    }

    /**
     * Null when the view was collected, the reflected task is missing, or it holds no response
     * string.
     */
    fun fetchPrebidResponse(adView: WeakReference<out Any?>): String? {
        return ReflectionUtils.getReflection(
            AdObjectType.PREBID_STRING, BaseNetworkTask::class.java, adView.get(),
            prebidConfig?.pDataConfig?.md
        )
            ?.get()
            ?.responseString
    }

    /** The bid's markup as parseAdMarkup kept it (VAST, MRAID or JSON); empty before any. */
    fun extractBidPayload(): String = when (dataType) {
        AdDataType.VAST -> vastXml
        AdDataType.MRAID -> mraidContent
        AdDataType.JSON -> jsonData?.toString()
        else -> vastXml ?: mraidContent ?: jsonData?.toString()
    } ?: ""

    // The markup kind is taken from how the string starts
    fun parseAdMarkup(adMarkup: String?) {
        // Null markup changes nothing. Fields from an earlier call are not cleared: a later JSON
        // parse leaves the old vastXml in place.
        adMarkup?.let { markup ->
            try {
                if (markup.startsWith("<?xml")) {
                    vastXml = markup
                    dataType = AdDataType.VAST
                    format = AdCreativeType.VIDEO
                } else if (markup.startsWith("{")) {
                    jsonData = JSONObject(markup)
                    dataType = AdDataType.JSON
                    format = AdCreativeType.NORMAL
                } else {
                    mraidContent = markup
                    dataType = AdDataType.MRAID
                    format = AdCreativeType.HTML
                }
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Null when reflection finds no Bundle or the key is absent.
     */
    fun getPrebidBundleValue(prebidData: Any, key: String): String? {
        return ReflectionUtils.getReflection(
            AdObjectType.PREBID_UUID_BUNDLE, Bundle::class.java, prebidData,
            prebidConfig?.pUuidConfig?.md
        )?.getString(key)
    }

    // Returns the value of the first map entry when it is a string
    fun getPrebidMapValue(prebidData: Any, key: String): String? {
        // Which entry counts as first follows the map's iteration order. An empty map or a
        // non-string value gives null.
        return (
            ReflectionSearch.findFieldContaining(
                prebidData,
                key,
                prebidConfig?.pUuidConfig?.md
            )?.holder
            )?.toList()?.firstOrNull()?.second as? String
    }
}
