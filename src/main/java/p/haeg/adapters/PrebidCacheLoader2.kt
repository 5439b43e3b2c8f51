/*
 * Decides whether a mediated ad came from the Prebid cache and, if it did, returns a resolver for
 * that ad's format. create reads cache ids out of the root ad object's map by reflection. It picks
 * a candidate cache id from the listener's data, or for native ads from http(s) fields in the ad
 * view. A resolver is returned only when that candidate mentions "prebid" and contains one of the
 * stored ids. The remote config used by the reflection lookups is fetched once, in the
 * constructor.
 */
package p.haeg.adapters

import android.util.ArrayMap
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class PrebidCacheLoader2(
    private val adNetworkParams: AdNetworkParams,
) : AdFactory {

    /**
     * Order matters: findCacheMap takes the map found under the first of these keys that gives a
     * non-empty map, and findMapValue fills its result in this order.
     */
    private val cacheKeys = listOf(
        "hb_cache_id_local",
        "hb_cache_id",
        "hb_uuid",
    )

    /**
     * Stays null unless the mediator's adapter is a PlayerConfigProvider. In that case the
     * reflection lookups get a null md.
     */
    private var config: RemoteAdConfig? = null

    init {
        // Runs at construction, so config is fixed before create is first called.
        initConfig()
    }

    override fun create(adListener: BaseAdAdapter3<*>?): AdObjectResolver? {
        // With no root ad object, or with Prebid unsupported for this format, no resolver is made.
        if (!hasAdData() || isPrebidDisabled()) return null

        val cacheData = findCacheMap()
        val cacheIds = cacheData.findMapValue()
        // String data from the listener is used as is. Otherwise the raw data is tried.
        val guessedCacheId = adListener?.getData() as? String ?: adListener?.getRawData()

        // Native ads take the id from the ad view's URL fields, driven by the keys that held ids.
        // Other formats trust the listener's data.
        val cacheId = if (adNetworkParams.mediatorExtraData.adFormat == AdFormat.NATIVE) {
            findCacheIdInMap(cacheIds)
        } else {
            guessedCacheId
        }

        // A null id also stops here, because null?.contains gives null, which is not true.
        if (cacheId?.contains("prebid", true) != true) return null

        // Example: candidate "…/prebid/cache?uuid=abc123" and stored {"hb_cache_id": "abc123"}
        // match and build a resolver. An empty id map never matches.
        return if (cacheIds.values.any { cacheId.contains(it) }) {
            buildFormatAd()
        } else null
    }

    // Keys that already produced a cache id are tried first, then the remaining keys.
    private fun findCacheIdInMap(cacheData: Map<String, String>): String? {
        // The first non-blank http(s) value wins. Keys are visited in the map's insertion order.
        for (key in cacheData.keys) {
            val value = findCacheUrl(key)
            if (!value.isNullOrBlank()) {
                return value
            }
        }

        // Keys that held no id in the cache map are still searched in the ad view.
        val missingKeys = cacheKeys.filter { !cacheData.containsKey(it) }
        for (key in missingKeys) {
            var value = findCacheUrl(key)
            if (!value.isNullOrBlank()) {
                return value
            }
        }
        return null
    }


    /**
     * Reflection failures are logged and treated the same as a missing map.
     */
    private fun loadCacheMap(target: Any?, field: String): ArrayMap<Any, Any>? {
        return try {
            (ReflectionSearch.findFieldContaining(
                target, field, config?.pUuidConfig?.md
            )?.holder as? ArrayMap<Any, Any>)
        } catch (ex: Exception) {
            SdkLogger.logException(ex)
            null
        }
    }

    private fun buildFormatAd(): AdObjectResolver? {
        // Banner, interstitial, rewarded and native each get their own resolver. Any other format
        // yields null, so create returns null.
        return when (adNetworkParams.mediatorExtraData.adFormat) {
            AdFormat.BANNER -> BidderAdNetworkFactory("")
            AdFormat.INTERSTITIAL -> BidderAdNetworkFactory2("")
            AdFormat.REWARDED -> BidderAdNetwork("")
            AdFormat.NATIVE -> NativeLoadResult(InAppBiddingAdapterFactory(), "")
            else -> null
        }
    }

    // Returns the first value found for the field that is an http(s) address.
    private fun findCacheUrl(field: String): String? {
        // The md from adDataConfig is null while config is unset.
        return AdMarkupFetcher.getStringOrEmpty(
            AdObjectType.GAM_PREBID_NATIVE_STRING,
            adNetworkParams.getAdView(),
            field,
            null,
            config?.adDataConfig?.md
        ).find {
            (it.value as String).startsWith("http")
        }?.value
    }

    /**
     * Returns an empty map when there is no ad object or no key gives a non-empty map.
     * findMapValue then yields nothing, and create returns null.
     */
    private fun findCacheMap(): ArrayMap<Any, Any> {
        return AdObjectFactory.getAdObject(adNetworkParams)?.let { rootAd ->
            cacheKeys.firstNotNullOfOrNull { key ->
                loadCacheMap(rootAd, key)?.takeIf { it.isNotEmpty() }
            }
        } ?: ArrayMap<Any, Any>()
    }

    /**
     * The ad object is looked up afresh on each call, not cached.
     */
    fun hasAdData(): Boolean {
        return AdObjectFactory.getAdObject(adNetworkParams) != null
    }

    private fun isPrebidDisabled(): Boolean {
        return !AdapterManager.defaultInstance().isSupported(
            AdSdk.PREBID, adNetworkParams.mediatorExtraData.adFormat
        )
    }

    /**
     * Looks up the adapter for the mediator's SDK and format, which need not be Prebid.
     */
    private fun initConfig() {
        val adapter = AdapterManager.defaultInstance().getAdapter(
            adNetworkParams.mediatorExtraData.adSdk,
            adNetworkParams.mediatorExtraData.adFormat,
        )
        if (adapter is PlayerConfigProvider) {
            config = adapter.getConfigOwner()
        }
    }

    // Maps each cache key to its value without the "Prebid_" prefix, skipping blank values.
    private fun ArrayMap<Any, Any>.findMapValue(): Map<String, String> {
        val values = LinkedHashMap<String, String>()
        for (key in cacheKeys) {
            // Example: {"hb_cache_id": "Prebid_abc123", "hb_uuid": " "} gives {"hb_cache_id":
            // "abc123"}. The missing hb_cache_id_local and the blank hb_uuid are skipped.
            val value = ((get(key) as? String)?.removePrefix("Prebid_") ?: "").takeUnless { it.isBlank() }
            if (value != null) {
                values[key] = value
            }
        }
        return values
    }

}
