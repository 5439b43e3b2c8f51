/*
 * Loads a block-list configuration JSON, either from a fresh payload or from the stored bl_ge.txt
 * file, and splits it into domains, click domains, bidders, SDK settings and SDK config. The
 * ConfigService base drives the load through the cache keys, request, timeout, validation and
 * persistence hooks overridden here. After onConfigReceived parses a payload, the getters read
 * feature flags from the stored sections on each call. They therefore reflect the latest parse and
 * fall back to fixed defaults when keys are missing. When parsing fails, only rawConfig is reset,
 * and the other sections keep whatever was assigned before the failure.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.features.FeaturePriorityInfo
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * The keys name the stored file, the last-update timestamp and the flag saying the file exists;
 * onConfigReceived, reportMissingConfig and isStale use the same literals.
 */
class BlockListConfig : ConfigService(
    CacheKeys("bl_ge.txt", "bl_last_update", "ge_bl_exist")
), JsonSource {

    private var rawConfig: JSONObject =
        JSONObject()
    private var domainsJson: JSONObject =
        JSONObject()
    private var clickDomainsJson: JSONObject =
        JSONObject()
    private var biddersJson: JSONObject =
        JSONObject()
    private var sdkSettingsJson: JSONObject =
        JSONObject()
    private var sdkConfigJson: JSONObject =
        JSONObject()
    /**
     * Replaced only when sdk_settings holds a "p" object; otherwise it keeps the default or the
     * previously parsed value.
     */
    private var priorityInfo: FeaturePriorityInfo = FeaturePriorityInfo()
    /**
     * Starts true and onSuccess clears it; the AtomicBoolean itself is handed out by
     * getBlockListActive, so callers share this one instance.
     */
    private val blockListActive = AtomicBoolean(true)

    /**
     * Skips a load when usable data is already held: either a non-empty domains section, or a
     * non-empty payload together with non-empty click domains. Before any parse, all sections are
     * empty and this returns false.
     */
    override fun shouldSkip(): Boolean {
        return (rawConfig.length() > 0 && clickDomainsJson.length() > 0)
                || domainsJson.length() > 0
    }

    /**
     * Ready to load while the flag is set; start() clears it when a load ends.
     */
    override fun isReady(): Boolean = running.get()
    override fun start() {
        running.set(false)
    }

    @Synchronized
    override fun onSuccess() = blockListActive.set(false)

    /**
     * Evaluated on each read from the current sdkSettingsJson, so new settings take effect.
     */
    private val ltvEnabledLazy: Boolean
        get() = sdkSettingsJson
            .optJSONObject("ff")
            ?.optJSONObject("ltv")
            ?.optBoolean("e", false) ?: false
    /**
     * Also evaluated on each read. "th" is in seconds: the default 600 gives 600000 ms.
     */
    private val ltvThresholdLazy: Long
        get() {
            // A missing ff or ltv object short-circuits to null, and the elvis supplies 600 in
            // that case as well.
            val sec = sdkSettingsJson
                .optJSONObject("ff")
                ?.optJSONObject("ltv")
                ?.optLong("th", 600L) ?: 600L
            return TimeUnit.SECONDS.toMillis(sec)
        }

    /**
     * Never returns null: a missing key gives a new empty object. A key holding a non-object value
     * makes getJSONObject throw, and that exception is reported and logged before the same empty
     * fallback.
     */
    @Synchronized
    fun getJsonObject(json: JSONObject, key: String): JSONObject {
        try {
            if (json.has(key)) {
                return json.getJSONObject(key)
            }
        } catch (e: JSONException) {
            ErrorReporter.report(e, "saved_exception", ErrorCode.SDK_EXCEPTION, "exception", null)
            SdkLogger.log(e)
        }
        return JSONObject()
    }

    override fun buildRequest(rawData: String): String {
        return rawData
    }

    override fun getConfigJson(): JSONObject = rawConfig

    override fun onConfigReceived(configJson: String?) {
        // Falls back to the stored block list when no fresh data was given
        val json = configJson?.takeIf { it.isNotEmpty() }
            ?: if (PreferenceStore.getInstance().getBoolean("ge_bl_exist", false))
                PreferenceStore.getInstance().readFile("bl_ge.txt", "ge_bl_exist")
            else return
        // The stored file may also read as empty; nothing is parsed then.
        if (json.isEmpty()) return

        try {
            // Malformed text throws here, before any section is replaced.
            rawConfig = JSONObject(json)
            clickDomainsJson = getJsonObject(rawConfig, "clkDomains")
            domainsJson = getJsonObject(rawConfig, "domains")
            biddersJson = getJsonObject(rawConfig, "bidders")
            sdkSettingsJson = getJsonObject(rawConfig, "sdk_settings")
            sdkConfigJson = getJsonObject(rawConfig, "sdk_config")

            // Gson maps the "p" object's JSON text onto FeaturePriorityInfo fields.
            sdkSettingsJson.optJSONObject("p")?.let { priorityJson ->
                priorityInfo = Gson().fromJson(
                    priorityJson.toString(),
                    FeaturePriorityInfo::class.java
                )
            }
        } catch (e: Exception) {
            rawConfig = JSONObject()
            SdkLogger.log(e)
        }
    }

    /**
     * The endpoint is created once and cached in callback. Later calls return the same instance,
     * built with the apiKey that was current on the first call.
     */
    override fun getRepository(): BaseRequest2<Any> {
        if (callback == null) {
            callback = BlockListEndPoint(SessionManager.apiKey, AdParams(false), Any::class.java, null)
        }
        return callback as BlockListEndPoint
    }

    override fun getTimeoutMillis(): Long = blockListDelayMillis

    /**
     * After the base handling, marks the stored file as absent and the client as inactive, and
     * records the api key in effect.
     */
    override fun reportMissingConfig() {
        super.reportMissingConfig()
        PreferenceStore.getInstance().putBoolean("ge_bl_exist", false)
        PreferenceStore.getInstance().putBoolean("client_active", false)
        PreferenceStore.getInstance().putString("client_last_key", SessionManager.apiKey)
    }

    override fun shouldPersist(): Boolean = false
    /**
     * Accepts any text that parses as a JSON object; the parsed object is discarded.
     */
    override fun isValid(decodedData: String): Boolean {
        return try {
            JSONObject(decodedData); true
        } catch (e: JSONException) {
            false
        }
    }

    /**
     * Counterpart of reportMissingConfig: marks the client active and removes the recorded key.
     */
    override fun onSaved() {
        PreferenceStore.getInstance().putBoolean("client_active", true)
        PreferenceStore.getInstance().remove("client_last_key")
    }

    /**
     * True while less than blockListDelayMillis has passed since bl_last_update. With the default
     * 7200000 ms and a last update 1000000 ms ago, 1000000 < 7200000 gives true. A missing
     * timestamp reads as 0, so the difference is the whole current time and the result is false.
     */
    override fun isStale(): Boolean {
        val last = PreferenceStore.getInstance().getLong("bl_last_update", 0L)
        return System.currentTimeMillis() - last < blockListDelayMillis
    }

    fun getDomains(): JSONObject = domainsJson

    fun getBidders(): JSONObject = biddersJson
    fun getClickDomains(): JSONObject = clickDomainsJson

    /**
     * Returns null when ff or x is absent, unlike the section getters, which return an empty
     * object.
     */
    fun getFeatureX(): JSONObject? = sdkSettingsJson
        ?.optJSONObject("ff")
        ?.optJSONObject("x")

    fun getDbmFeature(): JSONObject? {
        return sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("dbm")
    }

    fun getSdkSettings(): JSONObject = sdkSettingsJson
    fun getSdkConfig(): JSONObject = sdkConfigJson

    fun getPriorityInfo(): FeaturePriorityInfo = priorityInfo

    fun getBlockListActive(): AtomicBoolean = blockListActive

    fun isApsEnabled(): Boolean {
        return sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("aps")?.optBoolean("e", false)
            ?: false
    }

    fun isApsmEnabled(): Boolean {
        return sdkConfigJson?.optJSONObject("apsm")?.optBoolean("e", false) ?: false
    }

    fun isLtvEnabled(): Boolean {
        return ltvEnabledLazy
    }

    fun getLtvThresholdMillis(): Long {
        return ltvThresholdLazy
    }

    fun isAdvfEnabled(): Boolean {
        return sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("advf")?.optBoolean("e", false)
            ?: false
    }

    fun isScEnabled() =
        sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("sc")?.optBoolean("e", false) ?: false

    fun getScThreshold() =
        sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("sc")?.optInt("t", 24) ?: 24

    fun isFcEnabled() =
        sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("fc")?.optBoolean("e", false) ?: false

    /**
     * "mt" is returned as stored, defaulting to 15, with no unit conversion, unlike the ltv
     * threshold.
     */
    fun getFcMaxTime(): Long =
        sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("fc")?.optLong("mt", 15L) ?: 15L

    /**
     * Maps each entry of the usan array under ff.fc through AdSdk.valueFrom. A JSONException
     * yields an empty list rather than a partial one, and success returns a read-only copy.
     */
    fun getUsanAdSdks(): List<AdSdk> {
        val list = mutableListOf<AdSdk>()
        try {
            sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("fc")?.optJSONArray("usan")
                ?.let { array ->
                    for (i in 0 until array.length()) {
                        list.add(AdSdk.valueFrom(array.get(i) as Int))
                    }
                }
        } catch (e: JSONException) {
            SdkLogger.log(e)
            return emptyList()
        }
        return list.toList()
    }

    fun isFcrEnabled() =
        sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("fcr")?.optBoolean("e", false) ?: false

    fun getFcrMaxTime(): Long =
        sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("fcr")?.optLong("mt", 20L) ?: 20L

    /**
     * Works like getUsanAdSdks but reads the usan array under ff.fcr.
     */
    fun getFcrAdSdks(): List<AdSdk> {
        val list = mutableListOf<AdSdk>()
        try {
            sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("fcr")?.optJSONArray("usan")
                ?.let { array ->
                    for (i in 0 until array.length()) {
                        list.add(AdSdk.valueFrom(array.get(i) as Int))
                    }
                }
        } catch (e: JSONException) {
            SdkLogger.log(e)
            return emptyList()
        }
        return list.toList()
    }

    fun isAnaEnabled() =
        sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("ana")?.optBoolean("e", false) ?: false

    /**
     * Defaults to 1000 when ana or mna is absent; getAnaMaxOccurrences likewise defaults to 7.
     */
    fun getAnaMaxAds() =
        sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("ana")?.optInt("mna", 1000) ?: 1000

    fun getAnaMaxOccurrences() =
        sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("ana")?.optInt("mof", 7) ?: 7

    fun isAbtEnabled() =
        sdkSettingsJson?.optJSONObject("ff")?.optJSONObject("abt")?.optBoolean("e", false) ?: false

    /**
     * Read from the SDK config store on each access, defaulting to 7200000 ms; the same value
     * serves as both the load timeout and the staleness window.
     */
    val blockListDelayMillis: Long
        get() = SdkConfigHolder.sdkReader
            .getLong("b_delay_time", 7200000L)
}
