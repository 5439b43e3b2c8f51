/*
 * Reads LevelPlay and ironSource ad objects through reflection to find bidding state, bidding
 * server data and load status. refreshForFormat fills two pieces of shared state. currentConfig
 * supplies the md depth used by each reflective lookup. The SDK config entry for the current
 * ironSource adapter version sets expirationMethod and networkDetails. getOrCreateAdapter builds
 * one adapter from networkDetails and caches it, and resolveAdapter can return that adapter in
 * place of the caller's object.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import java.lang.ref.WeakReference
import org.json.JSONObject

internal object LevelPlayBridge {

    /**
     * Set only by loadAdapterConfig; when it is null, lookups pass a null depth, except the
     * weak-reference lookup, which uses 0.
     */
    private var currentConfig: AdNetworkConfig6? = null
    /**
     * Cached result of getOrCreateAdapter; while it is null, the next call tries to build the
     * adapter again.
     */
    private var adapterInstance: Any? = null
    /**
     * The "nst" object of the matching version entry; it stays null until such an entry is found.
     */
    private var networkDetails: JSONObject? = null

    // Config is only reloaded when the stored name is empty.
    var expirationMethod: String = "a"
        get() {
            if (field.isEmpty()) {
                loadNetworkConfig()
            }
            return field
        }
        private set

    fun loadNetworkConfig() {
        val adapterVersion =
            AdapterManager.defaultInstance().getAdapterVersion(AdSdk.IRONSOURCE)

        // If any step of the lp → v → adapterVersion path is missing, versionConfig is null and
        // the fields keep their previous values.
        val versionConfig = SdkConfigHolder.sdkReader
            .getJsonObjectOrEmpty("lp")
            .optJSONObject("v")
            ?.optJSONObject(adapterVersion)

        if (versionConfig != null) {
            // optString gives "" when "exm" is absent, which makes the getter reload on every
            // read. The starting value "a" is not empty, so it never triggers a load.
            expirationMethod = versionConfig.optString("exm")
            networkDetails = versionConfig.optJSONObject("nst")
        }
    }

    /**
     * Computed once, on first access; later SDK version changes are not seen.
     */
    val isSupportedVersion: Boolean by lazy {
        AdUtils.compareVersions(
            AdNetworkRegistry.getSdkVersion(AdSdk.LEVELPLAY), "8.8.0"
        ) >= 0
    }

    /**
     * A null result, such as no LevelPlayAdInfo or no instance name, becomes false through ==
     * true. The prefix test ignores case, so "Bidding_x" counts.
     */
    fun isBiddingInstance(info: Any?): Boolean = runCatchingSafe {
        asLevelPlayAdInfo(info)?.instanceName?.startsWith("bidding", true)
    } == true

    fun loadAdapterConfig(format: AdFormat) {
        currentConfig = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.LEVELPLAY, format) as? AdNetworkConfig6
    }

    fun refreshForFormat(adFormat: AdFormat) {
        loadAdapterConfig(adFormat)
        loadNetworkConfig()
    }

    fun asLevelPlayAdInfo(info: Any?): LevelPlayAdInfo? {
        // Checking for the class first keeps LevelPlayAdInfo from being touched when the LevelPlay
        // classes are absent.
        if (info == null || !ClassUtils.isClassAvailable("com.unity3d.mediation.LevelPlayAdInfo")) {
            return null
        }

        return ReflectionUtils.getObject(
            type = AdObjectType.LEVELPLAY_INFO,
            cls = LevelPlayAdInfo::class.java,
            target = info,
            deepLevelOrNull = currentConfig?.biddingInfoObj?.md,
        )
    }

    fun unwrapAdapter(adapter: Any?): Any? = runCatchingSafe {
        if (!ClassUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper")) {
            return@runCatchingSafe null
        }

        // Anything that is not an AdapterBaseWrapper gives a null inner object, and
        // getWeakReferenceTarget then returns null.
        val inner = (adapter as? AdapterBaseWrapper)?.adapterBaseInterface
        getWeakReferenceTarget(inner)
    }

    fun getWeakReferenceTarget(wrapper: Any?): Any? {
        if (wrapper == null) return null

        val md = currentConfig?.weakRefObj?.md ?: 0
        val weakRef: WeakReference<*>? = ReflectionUtils.getObject(
            type = AdObjectType.LEVELPLAY_DATA_WEAK_REF,
            cls = WeakReference::class.java,
            target = wrapper,
            deepLevelOrNull = md
        )
        // Null when no WeakReference was found or its referent has been collected.
        return weakRef?.get()
    }

    fun getBiddingServerData(
        objectInstance: Any?,
        isCorrectAdData: (AdData) -> Boolean
    ): String? = runCatchingSafe {
        if (objectInstance == null) {
            return@runCatchingSafe null
        }

        // Non-bidding instances return null without any AdData search.
        if (isBiddingInstance(objectInstance)) {
            return@runCatchingSafe getFilteredServerData(objectInstance, isCorrectAdData)
        } else {
            return@runCatchingSafe null
        }
    }

    fun getFilteredServerData(
        adapterObject: Any?, isCorrectAdData: (AdData) -> Boolean
    ): String? = runCatchingSafe {
        if (adapterObject == null || !ClassUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            return@runCatchingSafe null
        }

        val md = currentConfig?.biddingDataObj?.md

        val method = ReflectionUtils.getObject(
            AdObjectType.LEVELPLAY_AD_DATA,
            AdData::class.java,
            adapterObject,
            md
        )

        var exactData: AdData? = method
        // An exact-depth hit that passes the predicate is returned even when its serverData is
        // null or blank.
        if (exactData != null && isCorrectAdData(exactData)) {
            return@runCatchingSafe exactData.serverData
        }

        // Fallback: collect AdData objects found inside adapterObject, with 10 as the limit
        // argument.
        val candidates =
            ReflectionUtils.getObjectsOrEmpty(AdData::class.java, adapterObject, 10)

        // The sequence is lazy, so the predicate runs only on non-blank candidates and stops at
        // the first match.
        val bestData = candidates.asSequence().filter { !it.serverData.isNullOrBlank() }
            .firstOrNull { candidate -> isCorrectAdData(candidate) }

        return@runCatchingSafe bestData?.serverData
    }

    fun getInstanceServerData(
        adapterInstance: Any?, instanceId: String?
    ): String? = runCatchingSafe {
        // Server data is read only when an ImpressionData with this instance id is marked as
        // bidding.
        if (!isBiddingImpression(adapterInstance, instanceId)) return@runCatchingSafe null

        getServerData(adapterInstance)
    }

    fun getServerData(adapterInstance: Any?): String? = runCatchingSafe {
        if (adapterInstance == null || !ClassUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            return@runCatchingSafe null
        }

        // Uses the legacy depth, not biddingDataObj, so it can reach different AdData than
        // getFilteredServerData.
        val md = currentConfig?.legacyBiddingDataObj?.md
        ReflectionUtils.getObject(
            AdObjectType.LEVELPLAY_AD_DATA,
            AdData::class.java,
            adapterInstance,
            md
        )?.serverData
    }

    fun getOrCreateAdapter(): Any? {
        // A cached adapter is returned without reloading the config.
        adapterInstance?.let { return it }

        return runCatchingSafe {
            if (networkDetails == null) {
                loadNetworkConfig()
            }

            val packageName = networkDetails?.optString("c")
            val className = networkDetails?.optString("m")

            if (packageName.isNullOrEmpty() || className.isNullOrEmpty()) {
                return@runCatchingSafe null
            }

            // A null result is stored as null, so a later call will try again.
            adapterInstance = ReflectionUtils2.createInstance("com.ironsource.mediationsdk", packageName, className)
            adapterInstance
        }
    }

    fun isBiddingImpression(
        adapterInstance: Any?,
        performanceId: String?
    ): Boolean = runCatchingSafe {
        if (adapterInstance == null || performanceId == null) return@runCatchingSafe false
        if (!ClassUtils.isClassAvailable("com.ironsource.mediationsdk.impressionData.ImpressionData")) {
            return@runCatchingSafe false
        }

        val md = currentConfig?.legacyBiddingInfoObj?.md

        // Falls back to depth 5 when no legacy info depth is configured.
        ReflectionUtils.getObjectsOrEmpty(
            ImpressionData::class.java, adapterInstance, md ?: 5
        ).any { data ->
            data.instanceId == performanceId && data.instanceName.startsWith("bidding", true)
        }
    } == true

    /**
     * The result depends on AdInfo.toString producing JSON object text.
     */
    fun adInfoToJson(adInfo: AdInfo?): JSONObject? = adInfo?.run { JSONObject(toString()) }

    fun levelPlayInfoToJson(levelPlayAdInfo: LevelPlayAdInfo?): JSONObject? =
        levelPlayAdInfo?.let { parseJsonPairs(it.toString()) }

    // Parses "key: value" entries separated by ", " (at most 6 entries).
    fun parseJsonPairs(input: String?): JSONObject? {
        if (input.isNullOrEmpty()) return null

        return try {
            val dataMap = mutableMapOf<String, String>()
            // With limit 6, a sixth piece keeps the rest of the text. For example, "a: 1, b: 2"
            // gives {"a":"1","b":"2"}.
            val keyValuePairs = input.split(", ", limit = 6)

            for (pair in keyValuePairs) {
                val keyValue = pair.split(": ", limit = 2)
                // Pieces without ": " are skipped; a value may itself contain ": " because the
                // split stops after the first one.
                if (keyValue.size == 2) {
                    val key = keyValue[0].trim()
                    val value = keyValue[1].trim()
                    // For a duplicate key, the last value wins.
                    dataMap[key] = value
                }
            }

            JSONObject(dataMap)
        } catch (e: Exception) {
            SdkLogger.logException(e)
            null
        }
    }

    fun resolveAdapter(adObject: Any?, adSdk: AdSdk): Any? {
        // For any SDK other than IRONSOURCE on LevelPlay 8.8.0 or later, the shared adapter is
        // returned and adObject is ignored; that adapter may be null.
        if (adSdk != AdSdk.IRONSOURCE && isSupportedVersion) {
            return getOrCreateAdapter()
        }
        return adObject
    }

    fun isLevelPlayInterstitial(adapterObject: Any?): Boolean =
        ClassUtils.isClassAvailable("com.unity3d.mediation.interstitial.LevelPlayInterstitialAd")
                && adapterObject is LevelPlayInterstitialAd

    // Looks through the fields declared by the unwrapped adapter's direct superclass for the loaded state.
    fun isLoadedSuccessfully(adapter: Any?): Boolean = runCatchingSafe {
        // Anything that cannot be unwrapped gives null, which == true turns into false.
        val actualAdapter = unwrapAdapter(adapter) ?: return@runCatchingSafe null

        // Inherited fields further up the class chain are not examined.
        val currentClass: Class<*>? = actualAdapter.javaClass.superclass
        if (currentClass != null) {
            val fields = currentClass.declaredFields

            // Fields are checked from the last declared to the first.
            for (i in fields.indices.reversed()) {
                val field = fields[i]
                field.isAccessible = true
                val value = field.get(actualAdapter)
                // A null field value becomes the text "null" and never matches. The comparison
                // ignores case but requires the whole string.
                if (value?.toString()
                        .equals("AdInstancePerformance(performance=LoadedSuccessfully)", true)
                ) {
                    return@runCatchingSafe true
                }
            }
        }
        return@runCatchingSafe false
    } == true

}
