/*
 * Resolves two values for an ad: a tag string exposed as the placement id, and a CID-derived value
 * returned as both the SDK name and the ad unit key. The tag comes from the redirect data's raw
 * tag. Failing that, it comes from a JSON built from the ad view using the AdMob config's tag
 * settings. The CID value is config.resolveCid filtered through the config's regex. The tag is
 * cached until load clears it; the CID value is kept once it is non-blank, and clear does not
 * reset it.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.regex.Pattern

/**
 * Extracts a value (e.g., CID) from the ad object
 * based on configuration details and object references.
 */
class ConfigValueExtractor(
    private val mediatorSdk: AdSdk,
    private val adFormat: AdFormat,
    private val objectRefId: AdObjectType,
    private var adData: ScarBiddingRedirectData?
) : BaseAdAdapter3<Any>() {

    private var config: AdConfigBase3? = null
    private var cachedValue: String? = null
    private var resolvedValue: String = ""

    init {
        loadConfig()
    }

    override fun getData(): Void? = null

    override fun setAdRef(adView: WeakReference<Any>) {
        // A tag already found is kept; a null or blank one allows another attempt.
        if (cachedValue.isNullOrBlank().not()) return

        val rawTag = adData?.rawTag?.takeIf { it.isNotBlank() }
        if (rawTag != null) {
            cachedValue = rawTag
            return
        }

        // Without tag settings, the cached value is left as it was.
        val details = config?.tagConfig ?: return
        val fullCid = AdJsonBuilder.build(
            objectRefId,
            adView.get(),
            details.me,
            details.keys,
            details.getActualMd(mediatorSdk, adFormat)
        )?.optString(details.value)?.takeIf { it.isNotEmpty() }

        cachedValue = fullCid
    }

    fun extractByRegex(fullCid: String): String? {
        val reg = config?.cid?.reg ?: return null
        val pattern = Pattern.compile(reg)

        // On its first pass the body returns whenever the pattern matches, and a non-matching pass
        // changes nothing. The result is therefore that of a single find.
        repeat(11) {
            if (!pattern.matcher(fullCid).find()) return@repeat

            val matcher = pattern.matcher(fullCid)
            if (matcher.find()) {
                val filterValue = matcher.group() ?: return null
                // Returns the text after the first '='. For example, a match "id=abc" gives "abc",
                // and "a=b=c" gives "b". A match with no '=' makes parts[1] throw.
                val parts = filterValue.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                return parts[1]
            }
            return null
        }

        return null
    }

    override fun getSdkName(): String = resolvedValue

    override fun getFormat(): AdCreativeType = AdCreativeType.HTML

    override fun getDataType(): AdDataType = AdDataType.MRAID

    override fun getPlacementId(): String? = cachedValue

    override fun getAdUnitKey(adObject: Any?): String {
        // After the first non-blank result, adObject is ignored; an empty result lets later calls
        // try again.
        if (resolvedValue.isNotBlank()) return resolvedValue

        config?.resolveCid(adObject, mediatorSdk, adFormat)?.let { fullCid ->
            resolvedValue = extractByRegex(fullCid) ?: ""
        }

        return resolvedValue
    }

    /**
     * Loads the AdMob configuration for this ad format.
     */
    fun loadConfig() {
        val admobAdapter = AdapterManager.defaultInstance().getAdapter(AdSdk.ADMOB, adFormat)
        // The cast throws if the AdMob adapter is not an AdConfigBase3; since init calls this,
        // construction fails too.
        config = admobAdapter as AdConfigBase3
    }

    override fun load() {
        // Also clears the raw tag on the redirect data before dropping the reference, so setAdRef
        // must rebuild the tag from the ad view.
        adData?.clearRawTag()
        adData = null
        cachedValue = null
    }

    override fun clear() {
        loadConfig()
    }
}
