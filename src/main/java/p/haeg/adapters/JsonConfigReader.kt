/*
 * Reads typed values from the JSON object that a JsonSource returns, asking the source again on
 * every access. Missing or unconvertible keys yield the given or built-in defaults through
 * org.json's opt methods. Every getter is synchronized on the reader, so concurrent reads through
 * one reader run one at a time.
 */
package p.haeg.adapters

import org.json.JSONArray
import org.json.JSONObject

class JsonConfigReader(private val baseJsonConfig: JsonSource) {

    val jsonObject: JSONObject
        @Synchronized
        get() = baseJsonConfig.getConfigJson()

    @Synchronized
    fun getBoolean(feature: String?): Boolean {
        return jsonObject.optBoolean(feature, false)
    }

    @Synchronized
    fun getDouble(feature: String?): Double {
        return jsonObject.optDouble(feature, 0.0)
    }

    @Synchronized
    fun getInt(feature: String?, defaultValue: Int): Int {
        return jsonObject.optInt(feature, defaultValue)
    }

    @Synchronized
    fun getLong(feature: String?, defaultValue: Long): Long {
        return jsonObject.optLong(feature, defaultValue)
    }

    /**
     * Only a missing key yields fallback; a present non-string value comes back in its string
     * form.
     */
    @Synchronized
    fun getString(feature: String?, fallback: String): String? {
        return jsonObject.optString(feature, fallback)
    }

    @Synchronized
    fun getJsonArray(feature: String?): JSONArray {
        // A missing or non-array key yields a new empty array, so callers never get null, and
        // changes to that array are not stored in the config.
        return jsonObject.optJSONArray(feature) ?: JSONArray()
    }

    @Synchronized
    fun getJsonObjectOrEmpty(feature: String?): JSONObject {
        return jsonObject.optJSONObject(feature) ?: JSONObject()
    }

    @Synchronized
    fun getLongOrDefault(feature: String?): Long {
        return jsonObject.optLong(feature, 0L)
    }

    @Synchronized
    fun getStringOrEmpty(feature: String?): String? {
        return jsonObject.optString(feature, "")
    }

    fun getBaseJsonConfig(): JsonSource {
        return baseJsonConfig
    }


}
