/*
 * Keeps the SDK configuration in one JSONObject and fills the ConfigService hooks around it.
 * buildRequest unwraps and URL-decodes the "json" field of a fetched response, isValid accepts
 * text that parses as a JSON object, and onConfigReceived loads the given text or the cached
 * sdk_c.json. The ad SDK and mediation getters read sections of the loaded object and return null
 * when a section is missing.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import org.json.JSONException
import org.json.JSONObject
import java.net.URLDecoder

class SdkConfig2 : ConfigService(CacheKeys("sdk_c.json","sdk_c_last_update", "ge_sdk_c_exist")), JsonSource {
    private var configJson: JSONObject = JSONObject()

    /**
     * has() guards the lookup, but a non-object adSdks still throws JSONException in
     * getJSONObject, which is logged and turned into null.
     */
    fun getAdSdkJson(adSdk: AdSdk): JSONObject? {
        return try {
            configJson
                .takeIf { it.has("adSdks") }
                ?.getJSONObject("adSdks")
                ?.optJSONObject(adSdk.lowerCaseName)
        } catch (e: JSONException) {
            SdkLogger.logException(e)
            null
        }
    }

    override fun getTimeoutMillis(): Long = 0

    override fun getRepository(): BaseRequest2<Any> {
        if (callback == null) {
            callback = SdkConfigRequest(AdParams(false), Any::class.java, null)
        }
        return callback as SdkConfigRequest
    }

    /**
     * True while fewer than delay_time ms have passed since the stored update time; example:
     * updated 1000 ms ago with a 5000 threshold gives true.
     */
    override fun isStale(): Boolean{
        val lastUpdate = PreferenceStore.getInstance().getLong("sdk_c_last_update", 0L)
        val threshold =  SdkConfigHolder.sdkReader.getLong("delay_time", 259200000L)
        return System.currentTimeMillis() - lastUpdate < threshold
    }

    override fun isReady(): Boolean{
        return running.get()
    }

    /**
     * Clears the running flag, so isReady reads false until something sets it again.
     */
    override fun start() {
        running.set(false)
    }

    /**
     * Returns the URL-decoded "json" field and records version strings in preferences; a missing
     * or empty field throws. Example: {"json":"%7B%7D"} gives "{}".
     */
    override fun buildRequest(rawData: String): String {
        val encodedJson = JSONObject(rawData).optString("json", "")
        if (encodedJson.length > 0) {
            val decodedJson = URLDecoder.decode(encodedJson, "utf-8")
            PreferenceStore.getInstance().putString("sdk_last_version", "2.32.1");
            PreferenceStore.getInstance().putString("p_last_version", SessionManager.versionName)
            return decodedJson;
        } else throw Exception("Can not decode SDKConfig, something is wrong with config [${rawData}] or with key [json]")
    }

    /**
     * Same guarded lookup as getAdSdkJson, under mediations.
     */
    fun getMediationJson(adSdk: AdSdk): JSONObject? {
        return try {
            configJson
                .takeIf { it.has("mediations") }
                ?.getJSONObject("mediations")
                ?.optJSONObject(adSdk.lowerCaseName)
        } catch (e: JSONException) {
            SdkLogger.logException(e)
            null
        }
    }

    /**
     * An empty savedConfig falls back to the cached file only when ge_sdk_c_exist is set;
     * unparsable text drops both cache flags and empties configJson.
     */
    override fun onConfigReceived(savedConfig: String?) {
        val config = if (savedConfig.isNullOrEmpty()) {
            if (!PreferenceStore.getInstance().getBoolean("ge_sdk_c_exist", false)) return
            PreferenceStore.getInstance().readFile("sdk_c.json", "ge_sdk_c_exist")
        } else savedConfig
        if (config.isEmpty()) return
        try {
            configJson = JSONObject(config)
        } catch (e: JSONException) {
            PreferenceStore.getInstance().remove("ge_sdk_c_exist")
            PreferenceStore.getInstance().remove("sdk_c_last_update")
            configJson = JSONObject()
            SdkLogger.logException(e)
        }
    }

    override fun getConfigJson(): JSONObject {
        return configJson
    }

    override fun isValid(decodedData: String): Boolean {
        try {
            JSONObject(decodedData)
            return true
        } catch (e: JSONException) {
            return false
        }
    }

    /**
     * True once the loaded config has more than 12 top-level keys; an empty config gives false.
     */
    override fun shouldSkip(): Boolean {
        return configJson.length() > 12
    }

    /**
     * Stores e_s as exp_sample, using 0.0 when it is absent or not numeric.
     */
    override fun onSuccess() {
        val e_s = configJson.optDouble("e_s", 0.0)
        PreferenceStore.getInstance().put("exp_sample", e_s)
    }

    override fun onSaved() {}

    override fun shouldPersist(): Boolean {
        // True in the sampled (test) config mode; false when the repository is not an
        // SdkConfigRequest.
        return (getRepository() as? SdkConfigRequest)?.isTestMode() ?: false
    }

    /** The switch to the default feature priorities: nothing in the tree sets it, so it reads off. */
    fun useDefaultPriorities(): Boolean = false

    /** The dynamic (A/B testing) rules section: no config key gives one, so there is none. */
    fun dynamicRulesConfig(): JSONObject? = null
}
